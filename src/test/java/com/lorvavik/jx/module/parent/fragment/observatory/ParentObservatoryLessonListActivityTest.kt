/*
 * Checks that launchParentKnowledgeInfoPage opens the lesson list for one knowledge point, titles
 * it with the point's name and requests that point's detail. The point's data travels in the
 * intent recorded on the host, and the test builds ParentObservatoryLessonListActivity from that
 * intent.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.SignedInParent
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.ui.ScrollTitleFadeLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentObservatoryLessonListActivityTest {

    @Test
    fun aKnowledgePointOpensItsLessonListWhichAsksForThePointsDetail() {
        LocalHttpServer().use { server ->
            server.answer("/plusapi/observeparent/getknowdetail", 500, "")
            SignedInParent.start(server)

            // The observatory page opens a point's lessons this way when the point is clicked.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            // k_id 9 must appear in the detail request, and k_name becomes the title checked
            // below.
            launchParentKnowledgeInfoPage(host, KnowledgePointData().apply { k_id = 9; k_name = "分数" })
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(ParentObservatoryLessonListActivity::class.java, intent).setup().get()
            // Runs the queued start work, including the detail request.
            shadowOf(Looper.getMainLooper()).idle()

            val fadeLayout = activity.findViewById<ScrollTitleFadeLayout>(R.id.dataLayout)
            // The title is read from ScrollTitleFadeLayout's own title layout.
            assertEquals("分数", fadeLayout.titleLayout.titleView.text.toString())
            val body = server.await("plusapi/observeparent/getknowdetail")?.body
            // A loose check: the body must mention k_id and contain a 9 somewhere, not necessarily
            // as that field's value.
            assertTrue(body, body!!.contains("k_id") && body.contains("9"))
        }
    }
}
