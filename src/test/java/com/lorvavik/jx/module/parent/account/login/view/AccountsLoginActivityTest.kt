/*
 * Robolectric tests for the password login screen, opened by a bare intent the way its route opens
 * it. The first test fills in a phone and password, ticks the agreement and clicks login. It then
 * checks that the key is fetched before the login request and that the login carries the phone
 * with a password that differs from the typed one. The second test checks the hints and that the
 * password field is masked.
 */
package com.lorvavik.jx.module.parent.account.login.view

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountsLoginActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aPasswordLoginFetchesTheKeyThenSendsThePhoneWithTheEncryptedPassword() {
        val urls = Urls.getInstance()
        server.answer(urls.URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        // The login is answered with an error code, so the test depends only on the request that
        // was sent and not on what the screen does after a successful login.
        server.answer(urls.URL_LOGIN, """{"meta":{"ecode":1,"emsg":"密码错误"}}""")
        SignedInParent.start(server)
        // The login screen's password tab opens it by its route, with no extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountsLoginActivity::class.java)
        val activity = Robolectric.buildActivity(AccountsLoginActivity::class.java, intent).setup().get()

        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13912345678")
        activity.findViewById<TextField1>(R.id.tf_pwd).input.setText("secret1")
        // The agreement is ticked first so that the click goes on to send requests instead of
        // stopping at the agreement prompt.
        activity.findViewById<CheckBox>(R.id.checkbox_agree).isChecked = true
        activity.findViewById<Button>(R.id.loginBtn).performClick()
        // Both requests are sent asynchronously; waiting for exactly two is what makes the order
        // assertion below meaningful.
        server.awaitAsked(2)

        assertEquals(listOf(urls.URL_ACCOUNT_LOGIN_KEY, urls.URL_LOGIN), server.asked.toList())
        // The account and password are nested under "type" in the login body, not at its top
        // level.
        val type = JSONObject(server.bodies[urls.URL_LOGIN]!!).getJSONObject("type")
        assertEquals("13912345678", type.getString("account"))
        assertNotEquals("secret1", type.getString("pwd"))
    }

    @Test
    fun thePasswordLoginAsksForThePhoneAndThePasswordAndHidesThePassword() {
        SignedInParent.start(server)
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountsLoginActivity::class.java)
        val activity = Robolectric.buildActivity(AccountsLoginActivity::class.java, intent).setup().get()
        val phone = activity.findViewById<TextField1>(R.id.tf_phone).input
        val pwd = activity.findViewById<TextField1>(R.id.tf_pwd).input

        pwd.setText("secret1")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("请输入手机号", phone.hint.toString())
        assertEquals("请输入密码", pwd.hint.toString())
        // "secret1" has 7 characters, so the masked layout shows 7 bullets, while the phone field
        // is checked only for its hint.
        assertEquals("\u2022".repeat(7), pwd.layout.text.toString())
    }
}
