/*
 * Robolectric tests for the main login screen. The first test wires the app up by hand and shows
 * that a complete phone-and-code login, with the agreement unticked, only shows a toast. The
 * second asks for a verification code and drives the sixty-second countdown on the main looper's
 * clock, checking the button's text before, during and after it. The third checks that the WeChat
 * and QQ icons are laid out and visible.
 */
package com.lorvavik.jx.module.parent.account.login.view

import android.app.Application
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.core.logprint.OkLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aFilledInLoginWithoutTheAgreementTickedAsksForItAndSendsNothing() {
        // No server is started here, because the test expects the click to send nothing; the
        // libraries the screen touches are set up one by one instead.
        val app = RuntimeEnvironment.getApplication()
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        // The screen's taps are recorded as events, in the log that BigApp sets up.
        OkLogPrintManager.Init("", "logprint", app, null)
        SkinContext.context = app
        // The role check is pointed at the logged-out student flag, because no user is signed in
        // during this test.
        SkinContext.isRoleStudent = { SkinContext.isRoleStudentWhenLogOut }
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val login = activity.findViewById<Button>(R.id.loginBtn)

        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13800000000")
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).input.setText("1234")
        // The button must already be enabled, so the toast comes from the click handler's
        // agreement check and not from a disabled button.
        assertTrue(login.isEnabled)

        login.performClick()

        // Exactly one toast shows, and its text is read from the toast's own view, the agreement
        // prompt.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("请阅读并勾选协议",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString())
    }

    @Test
    fun theCodeFieldAsksForACodeAndAsksAgainOnceTheCountDownEnds() {
        // Only the code request is answered, with a trace number, since the countdown should start
        // once it succeeds.
        server.answer(Urls.getInstance().URL_GETVERIFYNUM, """{"meta":{"ecode":0,"emsg":""},"data":{"traceno":"n1"}}""")
        SignedInParent.startApp(server)
        SignedInParent.tapLater()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val phone = activity.findViewById<TextField1>(R.id.tf_phone).input
        val getCode = activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).getRightText()
        assertEquals("请输入手机号", phone.hint.toString())
        assertEquals("获取验证码", getCode.text.toString())

        phone.setText("13912345678")
        getCode.performClick()
        // This waits only for the request; the reply is handled asynchronously, so the label has
        // not changed yet.
        server.await(Urls.getInstance().URL_GETVERIFYNUM)
        // This polls up to 500 times, sleeping 20 ms and idling the looper each time, about 10
        // seconds in all, until the reply has been handled and the label reads "60s".
        repeat(500) { if (getCode.text.toString() != "60s") { Thread.sleep(20); ShadowLooper.idleMainLooper() } }
        assertEquals("60s", getCode.text.toString())

        // Advancing the main looper's clock by 61 seconds runs the whole countdown, so the label
        // goes back to the request text.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertEquals("获取验证码", getCode.text.toString())
        // After the countdown the button must also be clickable again, not just relabelled.
        assertTrue(getCode.isEnabled)
    }

    @Test
    fun theWeChatAndQqLogInsShowTheirIcons() {
        SignedInParent.startApp(server)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        for (id in listOf(R.id.iv_wechat_login, R.id.iv_qq_login)) {
            val icon = activity.findViewById<ImageView>(id)
            assertNotNull(icon.drawable)
            // A width above zero together with isShown means the icon was really laid out and
            // visible, not just given a drawable.
            assertTrue(icon.width > 0 && icon.isShown)
        }
    }
}
