/*
 * Checks ThirdBoundPhoneActivity, where a third-party sign-in binds a phone number. It runs
 * against a LocalHttpServer scripted per Urls path and closed after each test. Each test opens the
 * screen through DispenseActivityUtil with a sign-in type and a ThirdUserInfo carrying an openid,
 * then builds it from the started intent. Tapping the code field's right text first checks the
 * number at URL_VERIFYPHONETHIRDBIND. With result 0 the flow goes on to request a code, whose
 * trace number is later sent with the bind request.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.common.entity.ThirdUserInfo
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.thirdlogin.ThirdController
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThirdBoundPhoneActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aQqUserBindingAPhoneHasTheNumberCheckedForThatSignIn() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_VERIFYPHONETHIRDBIND, """{"meta":{"ecode":0,"emsg":""},"data":{"result":1}}""")
        SignedInParent.start(server)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Type 2 is passed here and must reappear as the type field of the check request.
        DispenseActivityUtil.goToThirdBoundPhoneActivity(from, 2, ThirdUserInfo().apply { openid = "q1" })
        val started = shadowOf(from).nextStartedActivity
        assertEquals(ThirdBoundPhoneActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(ThirdBoundPhoneActivity::class.java, started).setup().get()
        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13912345678")
        // Tapping the get-code text starts the number check.
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).getRightText().performClick()
        // Waits for the first request to arrive before its body is read.
        server.awaitAsked(1)

        // bodies maps each path to the body it received, JSON here.
        val sent = JSONObject(server.bodies[urls.URL_VERIFYPHONETHIRDBIND]!!)
        assertEquals("13912345678", sent.getString("phone"))
        assertEquals(2, sent.getInt("type"))
    }

    @Test
    fun aWeChatUserBindingAPhoneSendsTheCodeWithItsLeadingZero() {
        val urls = Urls.getInstance()
        // Result 0 lets the flow go on to request a code, whose answer carries the trace number
        // t1.
        server.answer(urls.URL_VERIFYPHONETHIRDBIND, """{"meta":{"ecode":0,"emsg":""},"data":{"result":0}}""")
        server.answer(urls.URL_GETVERIFYNUM, """{"meta":{"ecode":0,"emsg":""},"data":{"traceno":"t1"}}""")
        SignedInParent.start(server)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goToThirdBoundPhoneActivity(from, 1, ThirdUserInfo().apply { openid = "w1" })
        val activity = Robolectric.buildActivity(ThirdBoundPhoneActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13912345678")
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).getRightText().performClick()
        server.await(urls.URL_GETVERIFYNUM)
        // The code's answer comes back meanwhile; the screen drops a tap within 1 s of the last one.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idle()
        // A code with a leading zero must be sent as the string 0123, not as a number that would
        // lose the zero.
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).input.setText("0123")
        activity.findViewById<View>(R.id.nextBtn).performClick()

        // await returns the bind request once it arrives, and its body must carry the typed code
        // and the trace number as ticket.
        val sent = JSONObject(server.await(urls.URL_BINDTHIRDUSER)!!.body)
        assertEquals("0123", sent.getString("code"))
        assertEquals("t1", sent.getString("ticket"))
    }

    @Test
    fun aWeChatUserBindingAPhoneIsAskedForThePhone() {
        SignedInParent.start(server)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goToThirdBoundPhoneActivity(from, 1, ThirdUserInfo().apply { openid = "w1" })
        val activity = Robolectric.buildActivity(ThirdBoundPhoneActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

        assertEquals("请输入手机号", activity.findViewById<TextField1>(R.id.tf_phone).input.hint.toString())
    }

    @Test
    fun reportingTheAvatarShowsTheLoadingDialogOverTheShownScreen() {
        SignedInParent.start(server)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goToThirdBoundPhoneActivity(from, 1, ThirdUserInfo().apply { openid = "w1" })
        Robolectric.buildActivity(ThirdBoundPhoneActivity::class.java, shadowOf(from).nextStartedActivity).setup()

        // reportAvastarUrl is called from outside the screen with an empty listener and must still
        // put its loading dialog over the shown screen.
        ThirdController.reportAvastarUrl(HttpCallListener<Any> { })

        // Compared to true, so a missing dialog, which gives null, fails as well.
        assertEquals(true, ShadowDialog.getLatestDialog()?.isShowing)
    }
}
