/*
 * A Robolectric test for binding a phone after a WeChat sign-in. The screen is opened with the
 * WeChat user as JSON, a phone is typed and a code requested. The test then checks that the first
 * and only request looks the phone up, carrying the phone as typed.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.content.Intent
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BoundPhoneActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aWeChatUserAsksForACodeAndThePhoneIsLookedUpFirst() {
        val urls = Urls.getInstance()
        // The lookup answers with registerphone 1, and only this request is awaited, so anything
        // sent after it is not checked.
        server.answer(urls.URL_VERIFYPHONE, """{"meta":{"ecode":0,"emsg":""},"data":{"registerphone":1}}""")
        SignedInParent.start(server)
        // The WeChat sign-in hands over the WeChat user as JSON under "data".
        val intent = Intent(RuntimeEnvironment.getApplication(), BoundPhoneActivity::class.java)
            .putExtra("data", """{"openid":"o1","nickname":"微信用户","headimgurl":""}""")
        val activity = Robolectric.buildActivity(BoundPhoneActivity::class.java, intent).setup().get()

        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13912345678")
        // Tapping the code field's right-hand text is what triggers the lookup, not a separate
        // button.
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).getRightText().performClick()
        server.awaitAsked(1)

        // Only one request has arrived, so the lookup comes before any code is sent.
        assertEquals(listOf(urls.URL_VERIFYPHONE), server.asked.toList())
        assertEquals("13912345678",
            JSONObject(server.bodies[urls.URL_VERIFYPHONE]!!).getString("phone"))
    }
}
