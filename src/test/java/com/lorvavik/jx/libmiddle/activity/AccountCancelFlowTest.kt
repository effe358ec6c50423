/*
 * Follows the account-cancel path by its routes for a signed-in parent: the cancel screen, then
 * the code check, then the switch to the password check. It checks the masked phone number on both
 * check screens and the password screen's field and button. The second test points the app at a
 * local server, and checks that a refused password shows the server's emsg as a toast after the
 * key request and the check request.
 */
package com.lorvavik.jx.libmiddle.activity

import android.os.Looper
import android.widget.TextView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountCancelFlowTest {

    @Test
    fun cancellingTheAccountChecksTheMaskedPhoneByCodeOrPassword() {
        val app = SignedInParent.start()
        // The account-safety screen's cancel row opens it by its route.
        OkRouter.getInstance().build("/libmiddle/mine/accountcancleactivity").navigation(app)
        // Under Robolectric, navigation only records the started intent. Building the activity
        // from that intent is what runs the screen.
        val cancelIntent = shadowOf(app).nextStartedActivity
        val cancel = Robolectric.buildActivity(AccountCancleActivity::class.java, cancelIntent).setup().get()

        // The cancel screen's next step: the code check, by its route.
        OkRouter.getInstance().build("/libmiddle/mine/verifycodeactivity").navigation(cancel)
        val code = Robolectric.buildActivity(VerifyCodeActivity::class.java, shadowOf(cancel).nextStartedActivity).setup().get()
        // The middle digits of the phone are replaced by four stars.
        assertEquals("验证手机号 138****0000", code.findViewById<TextView>(R.id.tv_phone).text.toString())

        // Or check by password instead.
        code.findViewById<TextView>(R.id.psd_check).performClick()
        // Switching to the password check finishes the code screen.
        assertTrue(code.isFinishing)
        val passwordIntent = shadowOf(code).nextStartedActivity
        assertEquals(VerifyPasswordActivity::class.java.name, passwordIntent.component!!.className)
        val password = Robolectric.buildActivity(VerifyPasswordActivity::class.java, passwordIntent).setup().get()
        assertEquals("验证手机号 138****0000", password.findViewById<TextView>(R.id.tv_phone).text.toString())
        // The password field asks for it and hides what is typed; 下一步 is off until a password is typed.
        val input = password.findViewById<TextField1>(R.id.inputPassword).input
        val next = password.findViewById<TextView>(R.id.loginBtn)
        // The button is off while the field is empty.
        assertFalse(next.isEnabled)
        input.setText("secret1")
        // Idling runs any update posted after the text change before the button is checked again.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(next.isEnabled)
        assertEquals("请输入密码", input.hint.toString())
        // "secret1" has seven characters, so the laid-out text shows seven bullets.
        assertEquals("\u2022".repeat(7), input.layout.text.toString())
    }

    @Test
    fun aWrongPasswordForCancellingShowsTheServersMessage() {
        val server = LocalHttpServer()
        val urls = Urls.getInstance()
        // The key answer comes first because the app asks for it before the check request, and the
        // order of those two calls is asserted below.
        server.answer(urls.URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        // A refused password comes back without data.
        server.answer(urls.URL_GET_PARENT_CHECK_PASSWORD, """{"meta":{"ecode":40001,"emsg":"密码错误"}}""")
        val app = SignedInParent.start(server)
        OkRouter.getInstance().build("/libmiddle/mine/verifypasswordactivity").navigation(app)
        val password = Robolectric.buildActivity(VerifyPasswordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        password.findViewById<TextField1>(R.id.inputPassword).input.setText("secret1")
        password.findViewById<TextView>(R.id.loginBtn).performClick()
        // The test waits for both requests. close then pauses and idles so the check answer
        // reaches the screen before the toast is read.
        server.awaitAsked(2)
        server.close()

        // asked strips the leading slash and the query, so the recorded paths compare directly
        // with the Urls constants that answer was given.
        assertEquals(listOf(urls.URL_ACCOUNT_LOGIN_KEY, urls.URL_GET_PARENT_CHECK_PASSWORD), server.asked)
        assertEquals("密码错误", ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.lorvavik.jx.core.R.id.text).text.toString())
    }
}
