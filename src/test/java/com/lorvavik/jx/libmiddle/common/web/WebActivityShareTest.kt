/*
 * Drives a web page's share to WeChat friends end to end. Agreeing to the protocol and starting a
 * signed-in parent registers the share API. A web screen is then opened through OkayWebUtil, and
 * the page's JavaScript bridge is called as the page's script would call it. The registered IWXAPI
 * is swapped for a dynamic proxy that records each request passed to sendReq. The finally block
 * puts the original back so later tests see the registered API.
 */
package com.lorvavik.jx.libmiddle.common.web

import android.app.Activity
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.share.OkayWXApi
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.common.utils.AndroidToastForJs
import com.lorvavik.jx.libmiddle.web.OkayWebUtil
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class WebActivityShareTest {

    /**
     * Searches a view tree depth first and returns the first WebView found, the view itself
     * included, or null when there is none.
     */
    private fun View.webView(): android.webkit.WebView? = this as? android.webkit.WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).webView() } }

    @Test
    fun aPagesShareToWeChatFriendsReachesWeChatWithItsTitleTextAndLink() {
        // The user agrees to the protocol: the start registers the share APIs.
        ProtocolCache.firstAgreedArchive.value = true
        // Runs whatever the agreement posted to the main looper before the app starts.
        shadowOf(Looper.getMainLooper()).idle()
        val app = SignedInParent.start()
        val wx = OkayWXApi.getInstance()
        val registered = wx.wxApi
        assertNotNull(registered)
        val sent = ArrayList<BaseReq>()
        // Stands for the WeChat app: keeps what the share hands it.
        wx.wxApi = Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, method, args ->
            if (method.name == "sendReq") sent.add(args[0] as BaseReq)
            // Methods returning a primitive boolean get true, since null would fail to unbox
            // there; every other method gets null.
            if (method.returnType == java.lang.Boolean.TYPE) true else null
        } as IWXAPI
        try {
            // Installs a package under the share app's package name, so a check that the app is
            // installed passes.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            OkayWebUtil.openWebActivity(from, "https://static.eduhost.example/page", "page", null)
            // The web screen is built from the intent that OkayWebUtil asked the first activity to
            // start.
            val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            val page = web.findViewById<FrameLayout>(R.id.mFrameLayout).getChildAt(0)

            // What the page's script calls to share to WeChat friends.
            (shadowOf(page.webView()).getJavascriptInterface("okay") as AndroidToastForJs).sendMessage(1005,
                """{"title":"期中复习","describe":"三道题看懂","url":"https://h5.example/share","shareType":1}""", "")
            // Up to 50 rounds of a 20 ms sleep and looper idling give the share about a second to
            // reach sendReq, and the rounds stop waiting once it has.
            repeat(50) { if (sent.isEmpty()) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

            // single fails if the share sent nothing or more than one request.
            val message = (sent.single() as SendMessageToWX.Req).message
            assertEquals(listOf("期中复习", "三道题看懂", "https://h5.example/share"),
                listOf(message.title, message.description, (message.mediaObject as WXWebpageObject).webpageUrl))
        } finally {
            wx.wxApi = registered
        }
    }
}
