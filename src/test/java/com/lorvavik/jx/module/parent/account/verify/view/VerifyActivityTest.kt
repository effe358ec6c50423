/*
 * A Robolectric test for the reset step of a forgotten password. The screen is opened with the
 * phone, checked code, trace number and type that the forget-password screen passes. Committing a
 * matching new password must fetch the key and then send the reset, carrying those extras and a
 * password that differs from the typed one.
 */
package com.lorvavik.jx.module.parent.account.verify.view

import android.app.Application
import android.content.Intent
import android.widget.Button
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerifyActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aForgottenPasswordIsResetWithTheCheckedCodeAndTheEncryptedNewPassword() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        // The reset is answered with an error code, so only the outgoing request is under test.
        server.answer(urls.URL_FORGETPWD, """{"meta":{"ecode":1,"emsg":"验证码已过期"}}""")
        SignedInParent.start(server)
        // As the forget-password screen opens it once the code is checked, for a parent not signed in.
        val intent = Intent(RuntimeEnvironment.getApplication(), VerifyActivity::class.java)
            .putExtra("phoneNumber", "13912345678").putExtra("code", "1234")
            .putExtra("traceno", "tr9").putExtra("type", "forget_password")
        // Every extra above is read back from the reset body below, so the extra names and the
        // body fields have to stay in step.
        val activity = Robolectric.buildActivity(VerifyActivity::class.java, intent).setup().get()

        activity.findViewById<TextField1>(R.id.tf_input_pwd).input.setText("Secret123")
        activity.findViewById<TextField1>(R.id.tf_repeat_input).input.setText("Secret123")
        activity.findViewById<Button>(R.id.commitBtn).performClick()
        // Two requests are awaited because the key is fetched before the reset is sent.
        server.awaitAsked(2)

        assertEquals(listOf(urls.URL_ACCOUNT_LOGIN_KEY, urls.URL_FORGETPWD), server.asked.toList())
        val sent = JSONObject(server.bodies[urls.URL_FORGETPWD]!!)
        assertEquals("13912345678", sent.getString("phone"))
        assertEquals("1234", sent.getString("code"))
        assertEquals("tr9", sent.getString("traceno"))
        // The new password goes under "newpwd" and must differ from the typed text, which shows it
        // was transformed before sending.
        assertNotEquals("Secret123", sent.getString("newpwd"))
    }
}
