/*
 * Tests that the pay entry activity, given a successful PayResp through onResp, finishes and shows
 * a success toast. The widget init and the context holder have to be set before the activity is
 * built, as the app's start would set them, so that showing the toast works.
 */
package com.lorvavik.jx.wxapi

import android.app.Application
import android.widget.TextView
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WXPayEntryActivityTest {

    @Test
    fun aPaidAnswerIsToldAndThePayEntryScreenCloses() {
        CommonWidgetsInit.init(RuntimeEnvironment.getApplication(), null)
        // The jx start hands the app to the older layer's context holder (BaseApplication does it).
        AppContext.setContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()

        // ERR_OK is the success code of the SDK's BaseResp.
        activity.onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK })

        assertTrue(activity.isFinishing)
        // The toast uses a custom view, so the message is read from its TextView with core's text
        // id; getLatestToast returns null if no toast was shown, and the line would then throw.
        val told = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.lorvavik.jx.core.R.id.text)
        assertEquals("支付成功", told.text.toString())
    }
}
