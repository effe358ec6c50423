package com.lorvavik.phone.common.module.setting.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.CommonModifyPwdActivity
import com.lorvavik.phone.common.module.account.ui.CommonSetPwdActivity
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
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
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

/** Mine tab, settings, account safety, its password row: the password goes encrypted with the served key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class CommonAccountSafeActivityTest {

    private val server = LocalHttpServer()
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    @After
    fun loggedOut() {
        logOut()
        server.close()
    }

    private fun ok(data: String) = """{"meta":{"ecode":0},"data":$data}"""

    /** Taps [view] and returns the screen that [from] starts, created as the host would. */
    private fun open(from: Activity, view: View): Activity {
        view.performClick()
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun passwordScreen(role: Role): Activity {
        server.answer("ok-app-web/v1/user/getPublicKey", ok("""{"publicKey":"${Base64.getEncoder().encodeToString(keys.public.encoded)}"}"""))
        val main = logIn(role, server)
        main.findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar).getTabViewByKey(MainTabConfig.MINE.key)!!.performClick()
        val setting = open(main, main.findViewById(R.id.cl_setting))
        val safe = open(setting, setting.findViewById<ViewGroup>(R.id.li_account_safe).getChildAt(0))
        return open(safe, safe.findViewById<ViewGroup>(R.id.li_update_pwd).getChildAt(0))
    }

    /** The [field] of the request's body, decrypted with the served key's private half. */
    private fun LocalHttpServer.Recorded.decrypted(field: String) = String(
        Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
            .doFinal(Base64.getDecoder().decode(JSONObject(body).getJSONObject("bizData").getString(field)))
    )

    @Test
    fun aStudentChangesThePasswordFromTheAccountSafety() {
        server.answer("ok-app-web/v1/user/updatePwd", ok("true"))
        val modify = passwordScreen(Role.STUDENT) as CommonModifyPwdActivity
        modify.binding.updateOldPassword.input.setText("Old12345")
        modify.binding.updateNewPassword.input.setText("New12345")
        modify.binding.updateConfirmPassword.input.setText("New12345")
        modify.binding.saveBtn.performClick()
        val sent = server.await("updatePwd")!!
        awaitAnswers { modify.isFinishing }

        assertEquals("Old12345", sent.decrypted("oldPwd"))
        assertEquals("New12345", sent.decrypted("pwd"))
        assertTrue(modify.isFinishing)
    }

    @Test
    fun aParentWithoutAPasswordSetsOne() {
        server.answer("ok-app-web/v1/user/setPwd", ok("true"))
        val set = passwordScreen(Role.PARENT) as CommonSetPwdActivity
        set.binding.updateNewPassword.input.setText("New12345")
        set.binding.updateConfirmPassword.input.setText("New12345")
        set.binding.saveBtn.performClick()
        val sent = server.await("setPwd")!!
        awaitAnswers { set.isFinishing }

        assertEquals("New12345", sent.decrypted("pwd"))
        assertTrue(set.isFinishing)
    }
}
