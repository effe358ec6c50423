/*
 * Robolectric tests for parent registration. The first test follows the register link from the
 * login screen, types a new phone and asks for a code, then checks that exactly one code request
 * went out carrying that phone. The second test shows that the register button turns on when the
 * phone is filled in after the code, not only in the usual order.
 */
package com.lorvavik.jx.module.parent.account.login.view

import android.app.Application
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentRegisterActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun registeringFromTheLoginScreenAsksForACodeForTheNewPhone() {
        val urls = Urls.getInstance()
        // The code request is answered with an error, so the test checks only what was sent, not
        // what happens after a successful reply.
        server.answer(urls.URL_GETVERIFYNUM, """{"meta":{"ecode":1,"emsg":"请求过于频繁"}}""")
        SignedInParent.start(server)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The register link only records the start; the intent is read back and checked before the
        // screen is built from it.
        login.findViewById<android.view.View>(R.id.tv_register_login).performClick()
        val started = shadowOf(login).nextStartedActivity
        assertEquals(ParentRegisterActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(ParentRegisterActivity::class.java, started).setup().get()
        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13912345678")
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).getRightText().performClick()
        server.awaitAsked(1)

        assertEquals(listOf(urls.URL_GETVERIFYNUM), server.asked.toList())
        // The phone is read from the top level of the JSON body.
        assertEquals("13912345678", JSONObject(server.bodies[urls.URL_GETVERIFYNUM]!!).getString("phone"))
    }

    @Test
    fun theRegisterButtonWakesWhenThePhoneIsCompletedAfterTheCode() {
        SignedInParent.start(server)
        // This screen is built directly, without the login screen, because only its button state
        // matters here.
        val activity = Robolectric.buildActivity(ParentRegisterActivity::class.java).setup().get()

        // The code is typed before the phone on purpose: the button has to react to whichever
        // field is completed last.
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).input.setText("1234")
        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13912345678")

        assertTrue(activity.findViewById<android.view.View>(R.id.registerBtn).isEnabled)
    }
}
