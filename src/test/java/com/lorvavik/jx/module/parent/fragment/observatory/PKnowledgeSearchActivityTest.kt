package com.lorvavik.jx.module.parent.fragment.observatory

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.module.parent.R
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class PKnowledgeSearchActivityTest {

    @Test
    fun theAllKnowledgePointsPageAsksForTheChildsSubjects() {
        val bodies = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/plusapi/witchparent/mysublist") { exchange ->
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
            app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            CommonWidgetsInit.init(app, null)
            AppContext.setContext(app)
            LibMiddleApplicationLogic.getInstance().init(app)
            SkinContext.context = app
            SkinContext.isRoleStudent = { false }
            HttpConfigure.init(app, object : HttpConfigInterface() {
                override fun logPrint(i: Int, tag: String, msg: String) {}
                override fun getChannel(): String? = null
            })
            Urls.BASE_URL = "http://127.0.0.1:${server.address.port}/"
            OkaySystem.getInstance().setLoginPhone("13800000000")
            OkayUser.getInstance().setUser(UserInfo().apply { uid = "1"; token = "t"; role = "0" })

            // The observatory page's trailing "all points" item opens the search this way.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            launchParentKnowledgeSearchPage(host)
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(PKnowledgeSearchActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("全部知识点", activity.findViewById<CommonTitleLayout>(R.id.titleLayout).titleView.text.toString())
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is PKnowledgeSearchFragment)
            val body = bodies.poll(10, TimeUnit.SECONDS)
            assertNotNull(body)
            assertTrue(body, body!!.contains("pagesize"))
        } finally {
            server.stop(0)
        }
    }
}
