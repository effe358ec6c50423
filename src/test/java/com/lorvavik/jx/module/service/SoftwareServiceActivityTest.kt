package com.lorvavik.jx.module.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.module.parent.R
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.GZIPInputStream
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SoftwareServiceActivityTest {

    @Test
    fun theSoftwareServicesOfTheDeviceThatTheServicePageNamesAreAskedFor() {
        val bodies = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/sapi/message/help/list") { exchange ->
            // The app sends its bodies gzipped.
            val raw = exchange.requestBody.readBytes()
            val gzipped = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip"
            bodies.add((if (gzipped) GZIPInputStream(raw.inputStream()).readBytes() else raw).toString(Charsets.UTF_8))
            exchange.sendResponseHeaders(500, -1)
            exchange.close()
        }
        server.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            CommonWidgetsInit.init(app, null)
            AppContext.setContext(app)
            SkinContext.context = app
            SkinContext.isRoleStudent = { false }
            HttpRequester.init("http://127.0.0.1:${server.address.port}/")
            OkaySystem.getInstance().setLoginPhone("13800000000")
            OkayUser.getInstance().setUser(UserInfo().apply { uid = "1"; token = "t"; role = "0" })

            // As AiServiceAdapter opens it from the last row of a device's software services.
            val intent = Intent(app, SoftwareServiceActivity::class.java).putExtra("device", "lmm-7")
            val activity = Robolectric.buildActivity(SoftwareServiceActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("软件服务", activity.findViewById<CommonTitleLayout>(R.id.titleLayout).titleView.text.toString())
            val body = bodies.poll(10, TimeUnit.SECONDS)
            assertTrue(body, body!!.contains("lmm-7"))
        } finally {
            server.stop(0)
        }
    }
}
