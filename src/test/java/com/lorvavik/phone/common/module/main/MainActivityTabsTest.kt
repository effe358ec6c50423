/*
 * Drives the main screen under Robolectric against a LocalHttpServer that answers fixed JSON per
 * path, and checks what each tab and the screens it opens show. aiServiceTab scripts the
 * user-info, device-and-goods and help-list answers, logs a parent in, opens the AI service tab
 * and waits until a given label is bound. deviceCardEntry builds on it with one device, so the
 * card's entries exist, clicks an entry and builds the next screen from the intent that click
 * recorded. Every test logs out afterwards, because the login state lives on into the next test.
 */
package com.lorvavik.phone.common.module.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.aiservice.ui.activity.HardwareServiceActivity
import com.lorvavik.phone.common.module.aiservice.ui.activity.PartsActivity
import com.lorvavik.phone.common.module.main.ui.MainActivity
import com.lorvavik.phone.common.widgets.skin.SkinResource
import com.lorvavik.phone.common.widgets.OKTitleLayout
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.p2m.core.P2M
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class MainActivityTabsTest {

    /**
     * Flattens the view tree depth-first with each parent before its children, so first { } finds
     * the earliest match in layout order.
     */
    private fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Collects the text of every TextView under view, in tree order; a leaf that is not a TextView
     * adds nothing, and an empty list view yields an empty list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs after every test, failing or not, so the next test never starts with this test's user
     * logged in.
     */
    @After
    fun loggedOut() = logOut()

    /** A parent logged in with the AI service tab open, the server naming two services (and [devices]); [shown] is shown. */
    private fun aiServiceTab(server: LocalHttpServer, devices: String = "[]", shown: String = "学习报告"): Pair<MainActivity, RecyclerView> {
        // answer ties a path to a fixed body; the user info names child 9, the same childUid
        // passed to logIn below.
        server.answer(USER_INFO, """{"code":0,"data":{"name":"王一","childId":9}}""")
        // devices is spliced raw into deviceInfo, so it must be a JSON array; the default "[]"
        // gives no device card, and the single part gives the parts screen one row.
        server.answer("plus-okay-middle/sapi/mall/goods/device_and_goods_list", """{"code":0,"data":{"deviceInfo":$devices,
            "partList":[{"id":"1","name":"前置摄像头","url":"https://h5.test/p1"}]}}""")
        server.answer("plus-okay-middle/sapi/message/help/list", """{"code":0,"data":{"list":[
            {"name":"平板使用指南","checkedIcon":"a.png","url":"https://h5.test/1"},{"name":"学习报告","checkedIcon":"b.png","url":"https://h5.test/2"}]}}""")
        // The answers are registered before login and before the tab opens, so the first requests
        // already find them.
        val main = logIn(Role.PARENT, server, childUid = 9L)

        main.openTab(MainTabConfig.AI_SERVICE)
        val list = main.findViewById<RecyclerView>(R.id.rv_ai_service)
        // The list fills asynchronously, so the test waits for the label the caller needs rather
        // than reading the list before the help-list answer is bound.
        awaitAnswers { texts(list).contains(shown) }
        return main to list
    }

    /** The device card's [entry] opens [screen]. */
    private fun <T : Activity> deviceCardEntry(server: LocalHttpServer, entry: String, screen: Class<T>): T {
        // entry is passed as shown, so the wait is for the device card's own entry, which exists
        // only because deviceInfo now holds one device.
        val (main, list) = aiServiceTab(server, """[{"sn":"SN1","deviceModel":"S9690BL","deviceSign":"OKFONE"}]""", entry)
        // Walks from the label up through its parents to the first clickable view and clicks that;
        // first throws if no ancestor is clickable, failing the test.
        list.all().first { it is TextView && it.text.toString() == entry }.let { generateSequence(it) { v -> v.parent as? View }.first(View::isClickable) }.performClick()
        // The click only records an intent on the main activity's shadow; building from
        // nextStartedActivity is what creates screen.
        return Robolectric.buildActivity(screen, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The tab bar leaves the tab's body its room: the AI service tab lays out the services the server names. */
    @Test
    fun theAIServiceTabShowsTheServicesOfTheServer() = LocalHttpServer().use { server ->
        val (_, list) = aiServiceTab(server)

        // The collected texts are the failure message, so a failing run shows what was laid out.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("平板使用指南", "学习报告")))
    }

    /** A service's page is told who the user is: the page's getJsonData holds the parent's uid, token and role. */
    @Test
    fun aServicePageIsToldTheParent() = LocalHttpServer().use { server ->
        val (main, list) = aiServiceTab(server)

        // As in deviceCardEntry, the click lands on the row holding the label and only records the
        // web page's intent.
        list.all().first { it is TextView && it.text.toString() == "学习报告" }.let { generateSequence(it) { v -> v.parent as? View }.first(View::isClickable) }.performClick()
        val page = Robolectric.buildActivity(CommonWebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The page's WebView is found in its decor view, and its shadow returns the object
        // registered under the name "okay".
        val okay = shadowOf(page.window.decorView.all().filterIsInstance<WebView>().first()).getJavascriptInterface("okay")
        // getJsonData is called by reflection because the interface object's type is not named
        // here; the returned string is parsed as JSON.
        val data = JSONObject(okay.javaClass.getMethod("getJsonData").invoke(okay) as String)

        // The three values are compared as one list so a failure shows all of them; uid and token
        // are strings, role is an Int.
        assertEquals(listOf<Any>("7", "t", 0), listOf(data.get("uid"), data.get("token"), data.get("role")))
    }

    /** The device card's 配件耗材 opens 配件: its title bar across the top, each part's name beside its picture. */
    @Test
    fun thePartsScreenShowsItsTitleAndThePartsNames() = LocalHttpServer().use { server ->
        val parts = deviceCardEntry(server, "配件耗材", PartsActivity::class.java)
        // Waits until the parts list has bound a row holding a part name.
        awaitAnswers { parts.findViewById<View>(R.id.tv_part_name) != null }

        val title = parts.findViewById<OKTitleLayout>(R.id.titleLayout)
        // A top of 0 and a width equal to the decor view's mean the title bar spans the full top
        // edge.
        assertEquals(listOf("配件", 0, parts.window.decorView.width), listOf(title.titleTextView.text.toString(), title.top, title.width))
        // A positive width shows the name was laid out, not merely inflated.
        assertTrue(parts.findViewById<TextView>(R.id.tv_part_name).width > 0)
    }

    /** The device card's 常见问题 opens 硬件服务 with its title bar across the top, above the help rows. */
    @Test
    fun theCommonProblemsScreenShowsItsTitleAboveTheRows() = LocalHttpServer().use { server ->
        val problems = deviceCardEntry(server, "常见问题", HardwareServiceActivity::class.java)
        val rows = problems.findViewById<RecyclerView>(R.id.rv)
        // The help rows arrive asynchronously; the layout checks below need at least one.
        awaitAnswers { rows.childCount > 0 }

        val title = problems.findViewById<OKTitleLayout>(R.id.titleLayout)
        assertEquals(listOf("硬件服务", 0, problems.window.decorView.width), listOf(title.titleTextView.text.toString(), title.top, title.width))
        // The list starts at or below the title's bottom edge, so no row sits under the bar.
        assertTrue(rows.top >= title.bottom)
    }

    /** The PT's tab bar is the parent's, and so is its message tab: the AI customer service and the message center. */
    @Test
    fun thePTsMessageTabIsTheParents() = LocalHttpServer().use { server ->
        val main = logIn(Role.PT, server)

        main.openTab(MainTabConfig.MESSAGE)
        // Runs the work the tab switch posted before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(texts(main.window.decorView).containsAll(listOf("智能客服", "消息中心")))
    }

    /** A parent whose user info did not come opens 商城 and then 我的: the bar and the page follow to 我的. */
    @Test
    fun aParentWhoseInfoFailedLeavesTheShop() = LocalHttpServer().use { server ->
        val main = logIn(Role.PARENT, server)
        val bar = main.findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar)
        main.openTab(MainTabConfig.SHOP)
        // Waits until the account module publishes FAILED, so the switch to 我的 below happens in
        // the failed state.
        awaitAnswers { P2M.eventOf(CommonAccount::class.java).userInfoFetchStatus.value is UserInfoFetchStatus.FAILED }
        main.openTab(MainTabConfig.MINE)
        // Lets the fragment transactions of the switch run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Each tab view's tag holds its Tab, whose fragment tells whether that page is shown; !!
        // fails the test if the key has no tab view.
        assertTrue((bar.getTabViewByKey(MainTabConfig.SHOP.key)!!.tag as OKFragmentTabBar.Tab).fragment.isHidden)
        assertTrue((bar.getTabViewByKey(MainTabConfig.MINE.key)!!.tag as OKFragmentTabBar.Tab).fragment.isVisible)
        // The selected tab's label takes the current theme's textMain colour.
        assertEquals(SkinResource.currentTheme.colorBox.textMain, bar.getTabViewByKey(MainTabConfig.MINE.key)!!.findViewById<TextView>(R.id.common_widgets_text).currentTextColor)
    }

    companion object {
        /**
         * Path of the user-info request, answered in aiServiceTab.
         */
        const val USER_INFO = "ok-app-web/v1/user/getUserInfo"
    }
}
