package com.lorvavik.jx.module.parent.fragment.observatory

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.module.parent.R
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout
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
class ParentObservatoryLessonListActivityTest {

    @Test
    fun aKnowledgePointOpensItsLessonListWhichAsksForThePointsDetail() {
        val bodies = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/plusapi/observeparent/getknowdetail") { exchange ->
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

            // The observatory page opens a point's lessons this way when the point is clicked.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            launchParentKnowledgeInfoPage(host, KnowledgePointData().apply { k_id = 9; k_name = "分数" })
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(ParentObservatoryLessonListActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            val fadeLayout = activity.findViewById<ScrollTitleFadeLayout>(R.id.dataLayout)
            assertEquals("分数", fadeLayout.titleLayout.titleView.text.toString())
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingLayout).visibility)
            assertEquals(View.GONE, fadeLayout.visibility)
            val body = bodies.poll(10, TimeUnit.SECONDS)
            assertTrue(body, body!!.contains("k_id") && body.contains("9"))
        } finally {
            server.stop(0)
        }
    }
}
