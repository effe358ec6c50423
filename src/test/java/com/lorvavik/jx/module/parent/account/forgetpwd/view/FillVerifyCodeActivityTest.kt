/*
 * Checks that the verify code screen, opened with no extras by a signed-in parent, shows that
 * parent's phone. Clicking its get-code text posts the phone to URL_VERIFYPHONE on a
 * LocalHttpServer.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.view

import android.app.Application
import android.content.Intent
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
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
class FillVerifyCodeActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun aSignedInParentWhoForgotThePasswordGetsTheCodeSentToTheOwnPhone() {
        val urls = Urls.getInstance()
        // The reply is an error with ecode 1. The test checks only what was sent.
        server.answer(urls.URL_VERIFYPHONE, """{"meta":{"ecode":1,"emsg":"稍后再试"}}""")
        // Passing the server points the app's requests at it and signs in the parent whose phone
        // is 13800000000.
        SignedInParent.start(server)
        // The change-password screen's "forgot password" opens it by its route, with no extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), FillVerifyCodeActivity::class.java)
        val activity = Robolectric.buildActivity(FillVerifyCodeActivity::class.java, intent).setup().get()

        assertEquals("13800000000", activity.findViewById<TextView>(R.id.tv_phone).text.toString())
        activity.findViewById<TextFieldVerifyCode>(R.id.userVerifyCode).getRightText().performClick()
        // Waits until the server has been asked once, since the request is sent asynchronously.
        server.awaitAsked(1)

        // bodies keeps each request body by path, and the JSON body's phone is the signed-in one.
        assertEquals("13800000000", JSONObject(server.bodies[urls.URL_VERIFYPHONE]!!).getString("phone"))
    }
}
