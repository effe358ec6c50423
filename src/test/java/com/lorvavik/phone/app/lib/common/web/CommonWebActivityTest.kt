/*
 * Robolectric tests on TestBigApp of the bridge between CommonWebActivity's page and the app. Each
 * test opens the activity through CommonWebActivity.launch and builds it from the Intent that call
 * recorded. It finds the WebView by walking the decor view tree and reaches the object registered
 * under the JavaScript name "okay", as the page's script would. The share tests swap the
 * registered IWXAPI for a reflective proxy that records each sendReq, click through the share
 * board, and restore the original API in a finally block. The log-in tests log a parent in against
 * a LocalHttpServer, then compare what the bridge hands out or forwards before and after the page
 * moves to another site.
 */
package com.lorvavik.phone.app.lib.common.web

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.ui.RoleSelectActivity
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.forgetLogIn
import com.lorvavik.phone.common.module.main.logIn
import com.p2m.core.P2M
import com.lorvavik.phone.common.third.wx.CommonThirdWXApi
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class CommonWebActivityTest {

    /**
     * Depth-first list of this view and every descendant, the view itself first; used to find the
     * WebView by type and the share board's label by text.
     */
    private fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /** Shares [json] from a page's share board to WeChat friends; returns the message that reaches WeChat. */
    private fun shareToWeChatFriends(json: String): WXMediaMessage {
        val app = RuntimeEnvironment.getApplication()
        val sent = ArrayList<BaseReq>()
        // Kept so the finally block can put back the API installed before the proxy; later tests
        // would otherwise still see the proxy.
        val registered = CommonThirdWXApi.getInstance().wxApi
        // Stands for the WeChat app: keeps what the share hands it.
        CommonThirdWXApi.getInstance().wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0] as BaseReq)
            // Methods returning primitive boolean get true, since null there cannot be unboxed;
            // every other method gets null.
            if (method.returnType == java.lang.Boolean.TYPE) true else null
        } as IWXAPI
        try {
            // launch is given the application, so the started Intent is recorded on the
            // application's shadow, where the next line takes it.
            CommonWebActivity.launch(app, "https://h5.example/page", "页")
            val activity = Robolectric.buildActivity(CommonWebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val page = activity.window.decorView.all().filterIsInstance<android.webkit.WebView>().first()

            // What the page's script calls to open the share board.
            val js = shadowOf(page).getJavascriptInterface("okay")
            // Invoked by reflection because the bridge is only known as an Object here; the
            // arguments are the message code 1005, the share JSON and an empty string.
            js.javaClass.getMethod("sendMessage", Int::class.java, String::class.java, String::class.java).invoke(js, 1005, json, "")
            shadowOf(Looper.getMainLooper()).idle()
            // The share board is taken to be the latest PopupWindow the application showed.
            val board = shadowOf(app).latestPopupWindow.contentView
            // The label may not take clicks itself, so the walk climbs its parents to the first
            // clickable view and clicks that.
            board.all().first { it is TextView && it.text.toString() == "微信好友" }.let { generateSequence(it) { v -> v.parent as? View }.first(View::isClickable) }.performClick()
            // Up to 50 rounds of 20 ms (about 1 s), each idling the main looper, because sendReq
            // may be reached only after more than one idle.
            repeat(50) { if (sent.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

            // single() fails the test if the click sent no request or more than one.
            return (sent.single() as SendMessageToWX.Req).message
        } finally {
            CommonThirdWXApi.getInstance().wxApi = registered
        }
    }

    @Test
    fun aPagesShareBoardSendsToWeChatFriendsWithItsTitleTextAndLink() {
        // The JSON's describe field is expected to become the message description, alongside the
        // title and the web page URL.
        val message = shareToWeChatFriends("""{"title":"期中复习","describe":"三道题看懂","url":"https://h5.example/share","shareType":0}""")

        assertEquals(listOf("期中复习", "三道题看懂", "https://h5.example/share"),
            listOf(message.title, message.description, (message.mediaObject as WXWebpageObject).webpageUrl))
    }

    /** A page that names no picture is shared with the bundled share picture as its thumbnail. */
    @Test
    fun aPageWithoutAPictureIsSharedWithAThumbnail() {
        // The same JSON with no describe and no field other than title, url and shareType.
        val message = shareToWeChatFriends("""{"title":"期中复习","url":"https://h5.example/share","shareType":0}""")

        assertTrue(message.thumbData != null && message.thumbData.isNotEmpty())
    }

    /** A page that finds its token expired tells the bridge so: the user is logged out onto the choice of role that starts the log-in. */
    @Test
    fun aPageWhoseTokenExpiredLogsTheUserOut() = LocalHttpServer().use { server ->
        val main = logIn(Role.PARENT, server)
        // Launched from the main screen that logIn returned, so here the Intent is recorded on
        // that activity's shadow.
        CommonWebActivity.launch(main, "https://h5.example/page", "页")
        val activity = Robolectric.buildActivity(CommonWebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = activity.window.decorView.all().filterIsInstance<android.webkit.WebView>().first()

        val js = shadowOf(page).getJavascriptInterface("okay")
        // The message code 1001 with empty second and third arguments.
        js.javaClass.getMethod("sendMessage", Int::class.java, String::class.java, String::class.java).invoke(js, 1001, "", "")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(LoginStatus.NONE, P2M.eventOf(CommonAccount::class.java).loginStatus.value)
        // The role choice is started from the application, so its Intent is read from the
        // application's shadow.
        assertEquals(RoleSelectActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        forgetLogIn()
    }

    /** The page that a log-in opened, its WebView, and its two "okay" bridges: the one it is given and the common one. */
    private fun openPage(server: LocalHttpServer): Triple<android.webkit.WebView, JSInterface, CommonJSInterface> {
        val main = logIn(Role.PARENT, server)
        CommonWebActivity.launch(main, "https://h5.example/page", "页")
        val activity = Robolectric.buildActivity(CommonWebActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val page = activity.window.decorView.all().filterIsInstance<android.webkit.WebView>().first()
        // single() requires exactly one fragment; the common bridge built below is bound to it.
        val fragment = activity.supportFragmentManager.fragments.single() as CommonWebFragment
        // A second bridge is created here and bound to the same fragment, so both bridges are
        // checked against the same page state.
        return Triple(page, shadowOf(page).getJavascriptInterface("okay") as JSInterface, CommonJSInterface(JSMessageReceiver()).apply { init(fragment) })
    }

    /** The page the app opened is handed the user's token; a page on another site that it leads to is not. */
    @Test
    fun onlyThePageTheAppOpenedIsHandedTheToken() = LocalHttpServer().use { server ->
        val (page, okay, common) = openPage(server)
        // Each bridge's JSON is parsed and its token read; optString yields an empty string when
        // the key is absent.
        fun tokens() = listOf(okay.getJsonData(), common.getJsonData()).map { JSONObject(it).optString("token") }
        // Both bridges report the token while the page is on the site the app opened.
        assertEquals(listOf("t", "t"), tokens())

        // Simulates a navigation by calling onPageStarted directly with a URL on another host.
        shadowOf(page).webViewClient.onPageStarted(page, "https://elsewhere.example/", null)

        // An empty string from both, whether the key is absent or its value is empty.
        assertEquals(listOf("", ""), tokens())
        forgetLogIn()
    }

    /** The page the app opened sends its requests through the app; a page on another site that it leads to does not. */
    @Test
    fun onlyThePageTheAppOpenedSendsRequestsThroughTheApp() = LocalHttpServer().use { server ->
        server.answer("web/ask", """{"ok":1}""")
        val (page, okay, common) = openPage(server)
        fun code(id: Int): Int {
            // Even ids go through the given bridge and odd ids through the common one; the
            // callbackId marks which answer belongs to which call.
            listOf<(String) -> Unit>(okay::sendRequest, common::sendRequest)[id % 2]("""{"callbackId":"$id","url":"${server.url}web/ask"}""")
            // Waits until script naming this callbackId has been evaluated on the page, which is
            // how the answer comes back.
            awaitAnswers { shadowOf(page).lastEvaluatedJavascript.orEmpty().contains("\"callbackId\":\"$id\"") }
            // The text between the first "response(" and the last ")" is parsed as JSON to read
            // its code.
            return JSONObject(shadowOf(page).lastEvaluatedJavascript.substringAfter("response(").substringBeforeLast(")")).getInt("code")
        }
        // Ids 0 and 1 exercise each bridge once on the app's own page.
        assertEquals(listOf(200, 200), listOf(code(0), code(1)))

        shadowOf(page).webViewClient.onPageStarted(page, "https://elsewhere.example/", null)

        // Ids 2 and 3 are sent after the move, and each bridge now answers 500.
        assertEquals(listOf(500, 500), listOf(code(2), code(3)))
        // Only the two calls made before the move reached web/ask, so the later 500s were produced
        // without asking the server.
        assertEquals(2, server.asked.count { it == "web/ask" })
        forgetLogIn()
    }
}
