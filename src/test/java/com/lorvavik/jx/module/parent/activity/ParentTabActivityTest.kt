/*
 * Opens the parent main screen and checks which content its tab shows. A parent with a bound child
 * must get the mirror fragment, and a parent without one must get the bind notice. With the mirror
 * endpoints stubbed, a third test checks that each point gets its own row and that tapping a
 * sub-point shows a popup with its error count and rate. That test polls the main looper, because
 * its data comes from the local server off the main thread.
 */
package com.lorvavik.jx.module.parent.activity

import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.fragments.mirror.MagicMirrorMainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentTabActivityTest {

    @Test
    fun theParentMainScreenOpensOnTheMagicMirrorTab() {
        // A parent signed in with one bound child: the mirror tab shows the mirror, not the bind notice.
        SignedInParent.start()

        val activity = Robolectric.buildActivity(ParentTabActivity::class.java).setup().get()
        // Idling lets the fragment transaction posted during setup commit before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.supportFragmentManager.findFragmentByTag("M") is MagicMirrorMainFragment)
    }

    @Test
    fun aParentWithoutAChildOpensTheMainScreenOnTheBindNotice() {
        SignedInParent.start()
        // This replaces the user set at sign-in with one whose bind flag is "0" and whose child
        // list is empty.
        OkayUser.getInstance().setUser(UserInfo().apply { uid = "1"; token = "t"; role = "0"; isbind = "0"; childinfos = mutableListOf() })

        val activity = Robolectric.buildActivity(ParentTabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("魔镜为您记录孩子的学习成长", activity.findViewById<TextView>(R.id.tv1).text.toString())
        assertTrue(activity.findViewById<View>(R.id.btn).isShown)
    }

    /**
     * Flattens a view tree depth first, each view before its children, so a search can reach every
     * view in the tab.
     */
    private fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    fun aTappedMirrorPointShowsItsErrorCountAndRateAndEachPointHasItsOwnRow() = LocalHttpServer().use { server ->
        val ok = """{"meta":{"ecode":0,"emsg":""},"""
        // Each point carries two related sub-points, named by appending 一 and 二 and numbered by
        // appending 1 and 2. For example, point("分数", 1) yields the ids 1, 11 and 12.
        fun point(name: String, id: Int) = """{"kType":"1","kName":"$name","kId":"$id","degree":"C","relateList":[
            {"kType":"1","kName":"${name}一","kId":"${id}1","degree":"B"},{"kType":"1","kName":"${name}二","kId":"${id}2","degree":"A"}]}"""
        server.answer("/sapi/content/radar_mirror/subject_list", 200, ok + """"data":{"list":[{"subjectName":"全部"}]}}""")
        // count is 2 with both points on page 1.
        server.answer("/sapi/content/radar_mirror/list", 200, ok + """"data":{"count":2,"currentPage":1,"list":[${point("分数", 1)},${point("方程", 2)}]}}""")
        server.answer("/sapi/content/radar_mirror/info", 200, ok + """"data":{"errorRate":"35%","questionNumber":7}}""")
        SignedInParent.start(server)
        // visible() attaches the activity's window, which isShown needs before it can return true.
        val activity = Robolectric.buildActivity(ParentTabActivity::class.java).setup().visible().get()
        val content = activity.findViewById<View>(R.id.tab_content)
        fun find(text: String) = content.all().firstOrNull { it.isShown && it is TextView && it.text.toString() == text }
        // Polls up to 250 times, 20 ms apart (about five seconds), until the sub-point is shown;
        // once it is found, the sleeping stops.
        repeat(250) { if (find("分数一") == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // Both points stand in the list, one row each.
        assertTrue(find("分数") != null && find("方程") != null)
        find("分数一")!!.performClick()
        // await blocks until the info endpoint has been asked; the loop that follows lets its
        // answer reach the popup.
        server.await("sapi/content/radar_mirror/info")
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("7", popup.contentView.findViewById<TextView>(R.id.tv_error_count).text.toString())
        // The popup shows questionNumber and errorRate exactly as the server gave them, "7" and
        // "35%".
        assertEquals("35%", popup.contentView.findViewById<TextView>(R.id.tv_error_percentage).text.toString())
    }
}
