/*
 * Robolectric tests for the password-setting screen reached from account safety. Each test signs
 * the parent in against a local HTTP server, lets DispenseActivityUtil start the screen from a
 * plain activity, and rebuilds the captured intent as the real PsdSettingActivity. The first test
 * checks which two requests a commit makes, in what order, and what the second one carries. The
 * second test checks the field hints and that typed text is masked. The server is closed after
 * every test.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lorvavik.jx.R
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.CommonButton
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PsdSettingActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh server and canned
     * answers or recorded requests never carry over.
     */
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun settingAPasswordFromAccountSafetySendsItEncrypted() {
        val urls = Urls.getInstance()
        // The key request needs an answer as well as the setting call, because a commit asks for
        // the key before it sends the password.
        server.answer(urls.URL_ACCOUNT_LOGIN_KEY, """{"meta":{"ecode":0,"emsg":""},"data":{"key":"k3y4des8"}}""")
        server.answer(urls.URL_SETTINGPWD, """{"meta":{"ecode":0,"emsg":""}}""")
        SignedInParent.start(server)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goToPsdSettingActivity(from)
        // The helper only records the start, so the intent is read back here and the target screen
        // is then built from it.
        val started = shadowOf(from).nextStartedActivity
        assertEquals(PsdSettingActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(PsdSettingActivity::class.java, started).setup().get()
        activity.findViewById<TextField1>(R.id.userpassword).input.setText("Secret123")
        activity.findViewById<TextField1>(R.id.userpassword2).input.setText("Secret123")
        activity.findViewById<CommonButton>(R.id.commitBtn).performClick()
        // The requests go out off the main thread, so the test blocks until both have arrived
        // before it asserts anything.
        server.awaitAsked(2)

        // The order is part of the check: the key is fetched first and the new password is sent
        // after it.
        assertEquals(listOf(urls.URL_ACCOUNT_LOGIN_KEY, urls.URL_SETTINGPWD), server.asked.toList())
        val sent = JSONObject(server.bodies[urls.URL_SETTINGPWD]!!)
        assertEquals("1", sent.getString("uid"))
        // Only inequality is asserted, so the sent password must differ from the typed one without
        // fixing its exact encrypted form.
        assertNotEquals("Secret123", sent.getString("password"))
    }

    @Test
    fun theNewPasswordFieldsAskForThePasswordAndHideWhatIsTyped() {
        SignedInParent.start(server)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        DispenseActivityUtil.goToPsdSettingActivity(from)
        val activity = Robolectric.buildActivity(PsdSettingActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val fields = listOf(R.id.userpassword, R.id.userpassword2).map { activity.findViewById<TextField1>(it).input }

        fields.forEach { it.setText("Secret123") }
        // Idling the main looper lets the text changes settle before the rendered layout is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("请输入新密码", "请再次输入新密码"), fields.map { it.hint.toString() })
        // The layout text is compared, not the stored text, so masking is what gets tested:
        // "Secret123" has 9 characters, so each field shows 9 bullets.
        assertEquals(listOf("\u2022".repeat(9), "\u2022".repeat(9)), fields.map { it.layout.text.toString() })
    }
}
