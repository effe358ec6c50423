/*
 * Checks two web pay entries on a plain Activity. Without WeChat installed, the WeChat entry shows
 * the no_wx toast and still keeps its return page decoded from the pay link. A cancelled UnionPay
 * result hands back the loc_url of the link rather than its succ_url.
 */
package com.lorvavik.jx.core.pay

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.lorvavik.jx.core.R
import com.lorvavik.jx.core.pay.unionpay.UnionH5Pay
import com.lorvavik.jx.core.pay.wechat.WechatH5Pay
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The web pay entries that WebActivity hands a pay link to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class H5PayTest {

    private lateinit var activity: Activity

    @Before
    fun start() {
        // The common widgets and AppContext are set on the Robolectric application before each
        // test, ahead of building the activity that the pay entries receive.
        CommonWidgetsInit.init(RuntimeEnvironment.getApplication(), null)
        AppContext.setContext(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun withoutWeChatTheWeChatPayTellsSoAndKeepsTheDecodedReturnPage() {
        // The return page arrives URL-encoded in succ_url. payRequest still returns true even
        // though the sandbox has no WeChat app.
        assertTrue(WechatH5Pay.getInstance().payRequest(
            "weixin://pay?prepay_id=p1&succ_url=https%3A%2F%2Fshop.example%2Fdone%3Fid%3D1", activity, null))

        // Percent escapes are decoded, so "%3A%2F%2F" becomes "://" and "%3Fid%3D1" becomes
        // "?id=1".
        assertEquals("https://shop.example/done?id=1", WechatH5Pay.getInstance().callBackUrl)
        // The toast carries a custom view, so its text is read from that view's R.id.text.
        val told = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text)
        assertEquals(activity.getString(R.string.no_wx), told.text.toString())
    }

    @Test
    fun aCancelledUnionPayGoesBackToThePageItCameFrom() {
        UnionH5Pay.getInstance().payRequest(
            "https://pay.example/h5?tn=77&succ_url=https%3A%2F%2Fshop.example%2Fdone&loc_url=https%3A%2F%2Fshop.example%2Fcart",
            activity)
        var back: String? = null
        // Request code 10 with pay_result "cancel" stands for the return from the UnionPay page.
        // The lambda receives the page to go back to.
        UnionH5Pay.getInstance().onActivityResult(10, Activity.RESULT_OK, Intent().putExtra("pay_result", "cancel"), activity) {
            back = it
        }

        assertEquals("https://shop.example/cart", back)
    }
}
