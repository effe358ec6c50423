/*
 * Drives the knowledge-point search screen under Robolectric against a LocalHttpServer. Each test
 * primes the server with canned JSON before SignedInParent.start points the app at it. Each test
 * then builds the activity, waits for the server to see the expected request, and drains the main
 * looper in short sleeps so replies handled off the main thread reach the views. Taps are spaced
 * by advancing the shadow clock one second. The request count taken before an action lets
 * awaitAsked wait for exactly the next request. Assertions read the adapter's item count, the
 * fragment presenter's per-subject cache and the request bodies the server recorded.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.SignedInParent
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PKnowledgeSearchActivityTest {

    @Test
    fun theAllKnowledgePointsPageAsksForTheChildsSubjects() {
        // use closes the server at the end of the block, also when an assertion inside it throws.
        LocalHttpServer().use { server ->
            server.answer("/plusapi/witchparent/mysublist", 500, "")
            SignedInParent.start(server)

            // The observatory page's trailing "all points" item opens the search this way.
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            // The helper starts the screen from host. Robolectric records that intent instead of
            // launching it, so nextStartedActivity hands it back and the screen is built from the
            // very intent a real caller sends.
            launchParentKnowledgeSearchPage(host)
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(PKnowledgeSearchActivity::class.java, intent).setup().get()
            // Runs what setup posted to the main looper before the title and the fragment are
            // looked up.
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals("全部知识点", activity.findViewById<CommonTitleLayout>(R.id.titleLayout).titleView.text.toString())
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is PKnowledgeSearchFragment)
            // await yields null if no matching request arrived, so assertNotNull fails with a
            // clear message before body!! could throw.
            val body = server.await("plusapi/witchparent/mysublist")?.body
            assertNotNull(body)
            // The body doubles as the failure message, so a miss prints what was actually sent.
            assertTrue(body, body!!.contains("pagesize"))
        }
    }

    @Test
    fun aLateReplyForASubjectLeftForAShownOneIsDropped() {
        LocalHttpServer().use { server ->
            server.answer("plusapi/witchparent/mysublist",
                """{"meta":{"ecode":0,"emsg":""},"data":{"list":[{"id":"0","name":"全部"},{"id":"1","name":"语文"}]}}""")
            // The first subject's first page comes back with three points.
            server.answer("plusapi/observeparent/knowlegelist", points(3))
            SignedInParent.start(server)
            val activity = Robolectric.buildActivity(PKnowledgeSearchActivity::class.java).setup().get()
            // await only shows the request arrived. The reply is posted back later, so fifty
            // rounds of a 20 ms sleep plus idle give it about a second to reach the list.
            server.await("plusapi/observeparent/knowlegelist")
            repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            val subjects = activity.findViewById<LinearLayout>(R.id.subjectContainer)

            // A tap on the second subject, then, before its five points come back, on the first one, shown from memory.
            server.answer("plusapi/observeparent/knowlegelist", points(5))
            // Taken before the taps: the tap on the second subject sends one request and the
            // cached first subject sends none, so asked + 1 is the request to wait for.
            val asked = server.requests.size
            // Advancing the shadow clock a second before each tap keeps the two taps a second
            // apart on the clock Robolectric reports.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            subjects.getChildAt(1).performClick()
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            subjects.getChildAt(0).performClick()
            server.awaitAsked(asked + 1)
            // Lets the five-point reply for the second subject arrive after the first subject is
            // back on screen.
            repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

            // Its three points and the end row, in the list and in memory.
            assertEquals(4, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as PKnowledgeSearchFragment
            // Three, not five: the late reply was kept neither in the list nor under the cache key
            // "0" of the subject now shown.
            assertEquals(3, fragment.presenter!!.getCache("0")!!.list.size)
        }
    }

    @Test
    fun aSubjectShownBeforeATagIsChosenIsAskedAgainWithTheTag() {
        LocalHttpServer().use { server ->
            server.answer("plusapi/witchparent/mysublist",
                """{"meta":{"ecode":0,"emsg":""},"data":{"list":[{"id":"0","name":"全部"},{"id":"1","name":"语文"}]}}""")
            // One tag comes back, so tagContainer has a child at index 0 to tap.
            server.answer("plusapi/observeparent/pointlist", """{"meta":{"ecode":0,"emsg":""},"data":{"list":[{"id":"t1","name":"重点"}]}}""")
            server.answer("plusapi/observeparent/knowlegelist", points(3))
            SignedInParent.start(server)
            val activity = Robolectric.buildActivity(PKnowledgeSearchActivity::class.java).setup().get()
            server.await("plusapi/observeparent/knowlegelist")
            repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            // Each call takes the request count first and waits for one more, so every tap in this
            // test must cause a request or the wait does not end.
            fun tapAndWait(view: View) {
                val asked = server.requests.size
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
                view.performClick()
                server.awaitAsked(asked + 1)
                repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            }

            // The second subject, then the tag on it, then the first subject again.
            tapAndWait(activity.findViewById<LinearLayout>(R.id.subjectContainer).getChildAt(1))
            // From here every knowledge request gets two points, so only a request made with the
            // tag can explain a two-point list.
            server.answer("plusapi/observeparent/knowlegelist", points(2))
            tapAndWait(activity.findViewById<LinearLayout>(R.id.tagContainer).getChildAt(0))
            // tapAndWait needs a new request here, so the first subject, cached earlier without
            // the tag, has to be fetched again rather than shown from memory.
            tapAndWait(activity.findViewById<LinearLayout>(R.id.subjectContainer).getChildAt(0))

            // Its two tagged points and the end row.
            assertEquals(3, activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        }
    }

    @Test
    fun aPageThatFailedToLoadIsAskedForAgainByTheNextPull() {
        LocalHttpServer().use { server ->
            server.answer("plusapi/observeparent/knowlegelist", points(20))
            SignedInParent.start(server)
            val activity = Robolectric.buildActivity(PKnowledgeSearchActivity::class.java).setup().get()
            server.await("plusapi/observeparent/knowlegelist")
            repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            // The presenter is driven directly through loadMoreKnowledge instead of a pull gesture
            // on the list.
            val presenter = (activity.supportFragmentManager.findFragmentById(R.id.container) as PKnowledgeSearchFragment).presenter!!
            fun pullAndWait() {
                val asked = server.requests.size
                presenter.loadMoreKnowledge()
                server.awaitAsked(asked + 1)
                repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
            }

            // The second page fails, then the next pull up.
            server.answer("/plusapi/observeparent/knowlegelist", 500, "")
            // This pull meets the error answer, so page 2 fails.
            pullAndWait()
            // The retry of page 2 gets three points.
            server.answer("plusapi/observeparent/knowlegelist", points(3))
            pullAndWait()

            // The pattern takes the digits after the word page in each body, with any separator in
            // between (quote and colon in JSON, or an equals sign). The expected 1, 2, 2 shows the
            // failed page was asked again, not skipped to 3.
            val pages = server.requests.filter { it.path.contains("knowlegelist") }
                .map { Regex("\\bpage\\W+(\\d+)").find(it.body)!!.groupValues[1] }
            assertEquals(listOf("1", "2", "2"), pages)
        }
    }

    /**
     * Builds a success reply with n points whose k_id runs 1..n; points(2), for example, gives two
     * entries with ids 1 and 2.
     */
    private fun points(n: Int) = """{"meta":{"ecode":0,"emsg":""},"data":{"list":[""" +
        (1..n).joinToString(",") { """{"k_id":$it,"k_name":"point $it","k_level":"1","subject_title":"数学"}""" } + "]}}"
}
