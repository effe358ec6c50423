package com.lorvavik.jx.module.parent.assitant.view

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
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
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {

    @Test
    fun theAssistantCircleShowsItsHeadAndRefreshesItselfFromTheServer() {
        val bodies = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/plusapi/assistant/list") { exchange ->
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
            ParentApplicationLogic.getInstance().setApplication(app)
            SkinContext.context = app
            SkinContext.isRoleStudent = { false }
            HttpConfigure.init(app, object : HttpConfigInterface() {
                override fun logPrint(i: Int, tag: String, msg: String) {}
                override fun getChannel(): String? = null
            })
            Urls.BASE_URL = "http://127.0.0.1:${server.address.port}/"
            OkayLogPrintManager.init(app, Urls.BASE_URL, "okayplus")
            OkRouter.init(app)
            OkaySystem.getInstance().setLoginPhone("13800000000")
            OkayUser.getInstance().setUser(UserInfo().apply {
                uid = "1"; token = "t"; role = "0"; isbind = "1"
                childinfos = listOf(UserInfo.ChildInfosEntity().apply { childid = "2"; name = "child" })
            })

            // The path the mine page opens the assistant circle by.
            OkRouter.getInstance().build("/parents/mine/mainactivity").navigation(app)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            val list = activity.findViewById<RecyclerView>(R.id.rv_main)
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // The head row shows the first bound child.
            assertEquals("child", list.getChildAt(0).findViewById<TextView>(R.id.tv_tel).text.toString())

            // About a second after opening, the list pulls itself down and asks for the newest messages.
            val deadline = System.currentTimeMillis() + 10_000
            while (bodies.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            assertTrue(bodies.peek()!!.contains("upordown"))
        } finally {
            server.stop(0)
        }
    }
}
