package com.lorvavik.jx.module.parent.account.login.view

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.module.parent.SignedInParent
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
class AccountsLoginActivityTest {
    private val parent = SignedInParent()

    @After
    fun stop() = parent.stop()

    @Test
    fun aPasswordLoginFetchesTheKeyThenSendsThePhoneWithTheEncryptedPassword() {
        val urls = Urls.getInstance()
        parent.answer(urls.URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        parent.answer(urls.URL_LOGIN, """{"meta":{"ecode":1,"emsg":"密码错误"}}""")
        parent.start()
        // The login screen's password tab opens it by its route, with no extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountsLoginActivity::class.java)
        val activity = Robolectric.buildActivity(AccountsLoginActivity::class.java, intent).setup().get()

        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13912345678")
        activity.findViewById<TextField1>(R.id.tf_pwd).input.setText("secret1")
        activity.findViewById<CheckBox>(R.id.checkbox_agree).isChecked = true
        activity.findViewById<Button>(R.id.loginBtn).performClick()
        parent.awaitAsked(2)

        assertEquals(listOf(urls.URL_ACCOUNT_LOGIN_KEY, urls.URL_LOGIN), parent.asked.toList())
        val type = JSONObject(parent.bodies[urls.URL_LOGIN]!!).getJSONObject("type")
        assertEquals("13912345678", type.getString("account"))
        assertNotEquals("secret1", type.getString("pwd"))
    }
}
