/*
 * Checks WebActivity as other screens open it: through the scan controller, through OkayWebUtil
 * with a URL and title, or with a JSON description carrying a share bean. Each test starts a
 * signed-in parent, builds a plain activity, calls the opener, and builds WebActivity from the
 * intent the opener started. The page is the first child of mFrameLayout, an OkayBaseWebView whose
 * inner WebView carries the JavaScript bridges. The tests reach those bridges by reflection, as a
 * page script would.
 */
package com.lorvavik.jx.libmiddle.common.web

import android.app.Activity
import android.widget.FrameLayout
import com.lorvavik.jx.core.widget.webview.base.OkayBaseWebView
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import android.widget.TextView
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebActivityTest {

    @Test
    fun aScannedPageOpensInTheWebScreen() {
        SignedInParent.start()
        val scan = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityController.goScanMailActivity(scan, "http://localhost:1/page", "page", false)

        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()

        val page = web.findViewById<FrameLayout>(R.id.mFrameLayout).getChildAt(0) as OkayBaseWebView
        // The scanned URL must reach the web view unchanged.
        assertEquals("http://localhost:1/page", page.webView.url)
    }

    @Test
    fun thePagesScriptAsksTheBridgeForTheUserAndRetitlesTheScreen() {
        SignedInParent.start()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        OkayWebUtil.openWebActivity(from, "https://static.eduhost.example/report.html", "学习报告", null)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val page = (web.findViewById<FrameLayout>(R.id.mFrameLayout).getChildAt(0) as OkayBaseWebView).webView
        val view = shadowOf(page.getChildAt(0) as android.webkit.WebView)
        // What the page's script calls on the bridge objects the screen hands it.
        fun call(name: String, method: String, vararg args: Any?) = view.getJavascriptInterface(name).let { bridge ->
            bridge.javaClass.methods.first { it.name == method }.apply { isAccessible = true }.invoke(bridge, *args)
        }

        // The page opens with what every jx request carries and the signed-in user, as the phone's pages do.
        val data = JSONObject(call("okay", "getJsonData") as String)
        // os, role, user id and token must carry the values of the user SignedInParent.start signs
        // in.
        assertEquals(listOf("Android", "0", "1", "t"), listOf("os", "role", "uid", "token").map(data::getString))
        // Only the presence of the version keys is checked, not their values.
        assertTrue(listOf("vs", "vc", "vn").all(data::has))

        // Message 3003 is sent with no payload, and the looper is idled so posted work runs; the
        // re-read below must still give user 1 and token t.
        call("okayJiaoYu", "sendMessage", 3003, null, null)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("1", "t"), JSONObject(call("okay", "getJsonData") as String).run { listOf(getString("uid"), getString("token")) })

        // Message 4004 carries a title, which must replace the title bar text once the main looper
        // has run.
        call("okayJiaoYu", "sendMessage", 4004, "报告详情", null)
        ShadowLooper.idleMainLooper()
        assertEquals("报告详情", web.findViewById<TextView>(R.id.tv_childtitlebar_title).text.toString())
    }

    @Test
    fun aPageOutsideTheAppsDomainsIsNotHandedTheUser() {
        SignedInParent.start()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        OkayWebUtil.openWebActivity(from, "http://other.test/report.html", "学习报告", null)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val page = (web.findViewById<FrameLayout>(R.id.mFrameLayout).getChildAt(0) as OkayBaseWebView).webView
        // A URL outside the app's domains gets no okay bridge at all, so its script cannot read
        // the user data.
        assertNull(shadowOf(page.getChildAt(0) as android.webkit.WebView).getJavascriptInterface("okay"))
    }

    @Test
    fun aPageWithAShareLinkShowsTheShareButtonWhichOpensTheShareBoard() {
        SignedInParent.start()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This overload takes a JSON string, and its sharebean entry is what the share button
        // depends on.
        OkayWebUtil.openWebActivity("""{"title":"讲座","url":"http://localhost:1/talk","sharebean":{"title":"讲座","url":"http://localhost:1/s"}}""", from, null)
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

        val share = web.findViewById<View>(R.id.btn_childtitlebar_right)
        // isShown together with a positive width shows the button is both visible and laid out.
        assertTrue(share.isShown && share.width > 0)
        // Clicking the container around the button opens the share board, read back as the latest
        // popup window the application shows.
        web.findViewById<View>(R.id.container_childtitlebar_right).performClick()

        val board = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("分享到", board.contentView.findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
