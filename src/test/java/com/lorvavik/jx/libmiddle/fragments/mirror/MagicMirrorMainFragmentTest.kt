/*
 * Hosts MagicMirrorMainFragment in a bare AppCompatActivity and checks how its subject list
 * request switches between the loading, error and data layouts. With no server the request fails,
 * and the error layout replaces the loading view. With a LocalHttpServer answering the subject and
 * list paths, the data layout shows one ViewPager page per subject, and the title counts the
 * knowledge points the child does not know. Both tests poll for the change because the reply
 * arrives asynchronously, sleeping 20 ms and idling the main looper for up to ten seconds.
 */
package com.lorvavik.jx.libmiddle.fragments.mirror

import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.lorvavik.jx.R
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagicMirrorMainFragmentTest {

    @Test
    fun subjectsThatCannotBeFetchedShowTheErrorPageInsteadOfTheLoading() {
        // No server: the request fails as an unreachable server would.
        SignedInParent.startApp()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MagicMirrorMainFragment()
        // commitNow attaches the fragment synchronously, so requireView can be read on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        // Loading shows as soon as the view exists, before any reply.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.loading).visibility)

        val errorLayout = view.findViewById<View>(R.id.errorLayout)
        // Polling stops at the first visible error layout or after ten seconds, whichever comes
        // first. A timeout then surfaces as a failed assertion below.
        val deadline = System.currentTimeMillis() + 10_000
        while (errorLayout.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(View.VISIBLE, errorLayout.visibility)
        // Once the error shows, loading and data are both gone, so only one of the three layouts
        // is visible.
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.dataLayout).visibility)
    }

    @Test
    fun subjectsThatArriveGiveOnePagePerSubjectAndTheAllSubjectCountInTheTitle() {
        // use closes the server when the block ends, even if an assertion fails.
        LocalHttpServer().use { server ->
            server.answer("/sapi/content/radar_mirror/subject_list", 200, """{"meta":{"ecode":0,"emsg":""},"data":{"stageId":3,
                "list":[{"subjectName":"全部"},{"subjectId":1,"subjectName":"数学"}]}}""")
            // The title reports the reply's count of 5. The single knowledge point and its three
            // related ones in the list do not change that number.
            server.answer("/sapi/content/radar_mirror/list", 200, """{"meta":{"ecode":0,"emsg":""},"data":{"count":5,"currentPage":1,
                "list":[{"kType":"1","kName":"分数","kId":"9","degree":"C","relateList":[{"kType":"1","kName":"约分","kId":"10","degree":"B"},{"kType":"1","kName":"通分","kId":"11","degree":"A"},{"kType":"1","kName":"小数","kId":"12","degree":"D"}]}]}}""")
            // Passing the server sends the app's requests to it.
            SignedInParent.startApp(server)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val fragment = MagicMirrorMainFragment()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val view = fragment.requireView()
            val title = view.findViewById<TextView>(R.id.toolbar_tv_title)

            val deadline = System.currentTimeMillis() + 10_000
            // The title stays empty until the list reply is handled, so its text is the signal to
            // stop polling.
            while (title.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }

            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.dataLayout).visibility)
            // Two subjects, the all-subjects entry and 数学, give two pages.
            assertEquals(2, view.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
            assertEquals("孩子有5个不会的知识点", title.text.toString())
        }
    }
}
