/*
 * Tests that the entry activity, given a denied auth answer through onResp, finishes and shows a
 * toast.
 */
package com.lorvavik.jx.wxapi

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WXEntryActivityTest {

    @Test
    fun aDeniedAnswerIsToldAndTheEntryScreenCloses() {
        // The common widgets are set up before the activity is built, as the app's start would do,
        // because the toast shown below goes through them.
        CommonWidgetsInit.init(RuntimeEnvironment.getApplication(), null)
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()

        // onResp is called directly with a response object, without an incoming intent from the
        // SDK.
        activity.onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })

        assertTrue(activity.isFinishing)
        assertTrue(ShadowToast.getLatestToast() != null)
    }
}
