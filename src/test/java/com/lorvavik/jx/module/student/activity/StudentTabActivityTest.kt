/*
 * Builds the student tab screen under Robolectric and checks the bar's layout, what the mirror,
 * mine and observatory tabs show, and the first-run guide. openTabs starts the app as a student,
 * sets role, login phone and user, and builds the activity made visible so its views are measured;
 * tests wanting server data pass a server with answers registered first. Loads finish
 * asynchronously, so tests poll by sleeping and idling the main looper until expected text appears
 * among the visible views.
 */
package com.lorvavik.jx.module.student.activity

import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.role.RoleUtil
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentTabActivityTest {

    @Test
    fun theStudentLoginRouteOpensTheTabScreen() {
        // This test routes instead of building directly, so it also checks that the route resolves
        // to the tab screen.
        val app = SignedInParent.startApp(student = true)
        OkaySystem.getInstance().setLoginPhone("13800000001")
        OkayUser.getInstance().setUser(UserInfo().apply { uid = "3"; token = "t"; role = "1" })

        // The path the student log-in screens go to once signed in.
        OkRouter.getInstance().build("/student/tab/studenttabactivity").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(StudentTabActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(StudentTabActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The only check is that the screen stays open after setup and the queued work.
        assertFalse(activity.isFinishing)
    }

    /**
     * Without a server the tabs' loads get no canned answer, which the mirror failure test relies
     * on.
     */
    private fun openTabs(server: LocalHttpServer? = null): StudentTabActivity {
        SignedInParent.startApp(server, student = true)
        RoleUtil.getInstance().setRole(RoleUtil.ROLE_STUDENT)
        OkaySystem.getInstance().setLoginPhone("13800000001")
        OkayUser.getInstance().setUser(UserInfo().apply { uid = "3"; token = "t"; role = "1" })
        // visible() attaches the window so views are laid out and have sizes, which the bar test
        // reads.
        return Robolectric.buildActivity(StudentTabActivity::class.java).setup().visible().get()
    }

    private fun View.texts(): List<String> = when {
        // A view that is not VISIBLE is skipped with all its children, so only text a user could
        // see is listed.
        visibility != View.VISIBLE -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theTabsShowAboveTheBarAndTheMirrorTabShowsTheChildsPoints() = LocalHttpServer().use { server ->
        server.answer("/sapi/plusapi/witch/knowlege_list", 200, """{"meta":{"ecode":0,"emsg":""},"data":{"list":[
            {"k_id":1,"k_name":"一元一次方程","k_level":"1"},{"k_id":2,"k_name":"勾股定理","k_level":"2"}]}}""")
        // Answers are registered before the tabs open, so the mirror tab's first load finds its
        // list.
        val activity = openTabs(server)
        val content = activity.findViewById<View>(R.id.tab_content)
        val bar = activity.findViewById<OkayBottomBar>(R.id.okay_bottom_bar)

        bar.getTabView("M").performClick()
        server.await("sapi/plusapi/witch/knowlege_list")
        // Up to 50 rounds of 20 ms, about 1 s; once the name shows, the remaining rounds do
        // nothing.
        repeat(50) { if ("勾股定理" !in content.texts()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // The bar has a height yet is shorter than the content area it sits with.
        assertTrue(bar.height in 1 until content.height)
        // The tabs share the bar's width: the last one ends at its right edge.
        assertEquals(bar.width, bar.getTabView("MI").right)
        assertTrue(content.texts().containsAll(listOf("一元一次方程", "勾股定理")))
    }

    @Test
    fun theMineTabListsItsEntriesByName() {
        val activity = openTabs()
        activity.findViewById<OkayBottomBar>(R.id.okay_bottom_bar).getTabView("MI").performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val texts = activity.findViewById<View>(R.id.tab_content).texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("我的账户", "扫一扫", "意见反馈", "客服电话", "设置")))
        // Its title bar is titled as the parent's mine tab.
        assertEquals("我的", activity.findViewById<View>(R.id.tab_content).findViewById<TextView>(R.id.tv_childtitlebar_title).text.toString())
    }

    @Test
    fun theMirrorTabToldItsLoadFailedSaysSo() {
        val activity = openTabs()
        activity.findViewById<OkayBottomBar>(R.id.okay_bottom_bar).getTabView("M").performClick()
        val content = activity.findViewById<View>(R.id.tab_content)
        // Up to 250 rounds of 20 ms, about 5 s, for the load to fail and the error text to show.
        repeat(250) { if ("网络不给力" !in content.texts()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        assertTrue(content.texts().toString(), content.texts().containsAll(listOf("网络不给力", "点击重试")))
    }

    /**
     * Runs on a 320 dp wide screen, where a long name could wrap or a button lose its words.
     */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    fun theObservatorysPointShowsItsMenuWhichOffersTheDetail() = LocalHttpServer().use { server ->
        server.answer("/plusapi/observe/knowlegelist", 200, """{"meta":{"ecode":0,"emsg":""},"data":{"list":[{"k_id":1,"k_name":"一元一次方程","k_level":"2"}]}}""")
        val activity = openTabs(server)
        activity.findViewById<OkayBottomBar>(R.id.okay_bottom_bar).getTabView("O").performClick()
        server.await("plusapi/observe/knowlegelist")
        var menu: ImageView? = null
        // The menu icon exists only once the list is bound, so its lookup is retried along with
        // the looper.
        repeat(50) { if (menu == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); menu = activity.findViewById(R.id.iv_menu) } }

        assertNotNull(menu!!.drawable)
        // On a narrow screen the point's name keeps one line and the student's add button says its words.
        assertEquals(1, activity.findViewById<TextView>(R.id.tv_title).lineCount)
        assertTrue(activity.findViewById<View>(R.id.mirrorButton).texts().contains("加入魔镜"))
        menu!!.performClick()
        // The menu's popup is read from the application shadow's latest popup window.
        assertTrue(shadowOf(activity.application).latestPopupWindow.contentView.texts().contains("知识详情"))
    }

    @Test
    fun theGuideClosesByATapOnItsWords() {
        openTabs()
        // The guide is shown when the tabs open, so it is the latest dialog right after openTabs.
        val guide = ShadowDialog.getLatestDialog()
        val know = guide.findViewById<TextView>(R.id.tv_center)
        assertEquals("我知道了", know.text.toString())

        // A tap on the words reaches the button that holds them.
        (know.parent as View).performClick()
        assertFalse(guide.isShowing)
    }
}
