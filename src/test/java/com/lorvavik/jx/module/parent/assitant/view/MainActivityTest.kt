package com.lorvavik.jx.module.parent.assitant.view

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {

    @Test
    fun theAssistantCircleShowsItsHeadAndRefreshesItselfFromTheServer() {
        LocalHttpServer().use { server ->
            server.answer("/plusapi/assistant/list", 500, "")
            val app = SignedInParent.start(server)
            ParentApplicationLogic.getInstance().setApplication(app)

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
            while (server.requests.none { it.path.endsWith("assistant/list") } && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            assertTrue(server.await("plusapi/assistant/list")!!.body.contains("upordown"))
        }
    }
}
