/*
 * Checks the all-knowledge-points search page as launchParentKnowledgeSearchPage opens it. The
 * page must show its title, host PKnowledgeSearchFragment in its container and ask the server for
 * the child's subjects. The launcher starts from a plain host activity, and the test builds the
 * page from the intent the host recorded.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.SignedInParent
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lorvavik.jx.module.parent.R
import com.lorvavik.ui.resouces.ui.CommonTitleLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PKnowledgeSearchActivityTest {

    @Test
    fun theAllKnowledgePointsPageAsksForTheChildsSubjects() {
        // The subject list path is answered with a 500, because only the request body matters
        // here.
        LocalHttpServer().use { server ->
            server.answer("/plusapi/witchparent/mysublist", 500, "")
            SignedInParent.start(server)

            // The observatory page's trailing "all points" item opens the search this way.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            // Records a started intent on the host instead of opening anything;
            // nextStartedActivity picks it up.
            launchParentKnowledgeSearchPage(host)
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(PKnowledgeSearchActivity::class.java, intent).setup().get()
            // Lets the fragment's start and its request run before the assertions.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("全部知识点", activity.findViewById<CommonTitleLayout>(R.id.titleLayout).titleView.text.toString())
            // The fragment is expected in R.id.container once setup and idling are done.
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is PKnowledgeSearchFragment)
            val body = server.await("plusapi/witchparent/mysublist")?.body
            assertNotNull(body)
            // Passing body as the message prints the whole request if pagesize is missing from it.
            assertTrue(body, body!!.contains("pagesize"))
        }
    }
}
