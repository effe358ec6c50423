/*
 * Walks a logged-in user from the mine tab through settings into account safety, and checks the
 * password and cancellation flows end to end against a LocalHttpServer. Every flow is reached by
 * the same chain: answers are queued on the server, logIn and openTab reach the main screen, and
 * open taps a row and builds the next screen from the intent that the tap started. Passwords are
 * sent encrypted with the public half of a key pair made for each test instance, which the
 * getPublicKey answer serves, so decrypted can read them back with the private half. The login and
 * the server are torn down after every test.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.account.ui.CancelAccountExtra
import com.lorvavik.phone.common.module.account.ui.CommonBindPhoneActivity
import com.lorvavik.phone.common.module.account.ui.CommonCancellationAccountReasonActivity
import com.lorvavik.phone.common.module.account.ui.CommonCancellationAccountVerifyCodeActivity
import com.lorvavik.phone.common.module.account.ui.CommonCancellationAccountVerifyPwdActivity
import com.lorvavik.phone.common.module.account.ui.CommonModifyPwdActivity
import com.lorvavik.phone.common.module.account.ui.CommonSetPwdActivity
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.openTab
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.widgets.textfield.TextField1
import com.p2m.core.P2M
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

/** Mine tab, settings, account safety, its password row: the password goes encrypted with the served key. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class CommonAccountSafeActivityTest {

    /**
     * Each test gets its own server and key pair, because JUnit makes a new instance of the class
     * for every test method.
     */
    private val server = LocalHttpServer()
    /**
     * A 1024-bit RSA pair: only its public half is served, and its private half stays here for
     * decrypted.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()

    /**
     * Runs after every test, passing or failing, so no login and no open server carry over into
     * the next one.
     */
    @After
    fun loggedOut() {
        logOut()
        server.close()
    }

    /**
     * Wraps data in the envelope these answers use; for example, ok("true") gives
     * {"meta":{"ecode":0},"data":true}.
     */
    private fun ok(data: String) = """{"meta":{"ecode":0},"data":$data}"""

    /** Taps [view] and returns the screen that [from] starts, created as the host would. */
    private fun open(from: Activity, view: View): Activity {
        view.performClick()
        // The tap must start the activity before it returns; otherwise nextStartedActivity is null
        // and the !! throws.
        val intent = shadowOf(from).nextStartedActivity
        // The class is loaded by the name in the intent, so open can build any screen without
        // knowing its type.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun accountSafety(role: Role, phone: String? = null): Activity {
        // Queued before logIn, so the key is ready whichever screen asks for it; the public key
        // goes out as Base64 of its X.509-encoded bytes.
        server.answer("ok-app-web/v1/user/getPublicKey", ok("""{"publicKey":"${Base64.getEncoder().encodeToString(keys.public.encoded)}"}"""))
        val main = logIn(role, server, phone = phone)
        main.openTab(MainTabConfig.MINE)
        val setting = open(main, main.findViewById(R.id.cl_setting))
        // The account safety, password and phone rows are containers, and the clickable item is
        // their first child.
        return open(setting, setting.findViewById<ViewGroup>(R.id.li_account_safe).getChildAt(0))
    }

    private fun passwordScreen(role: Role): Activity =
        accountSafety(role).let { safe -> open(safe, safe.findViewById<ViewGroup>(R.id.li_update_pwd).getChildAt(0)) }

    /**
     * A depth-first search for a shown TextView whose text equals words. It clicks the first match
     * and returns the click result, or null when nothing matches, so a missing button surfaces as
     * null instead of an exception.
     */
    private fun View.tap(words: String): Boolean? = (this as? TextView)?.takeIf { it.text.toString() == words && it.isShown }?.performClick()
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).tap(words) } }

    /** From the account safety: 注销账号, the protocol agreed: the reason screen with its list. */
    private fun cancellationReasons(phone: String? = null): CommonCancellationAccountReasonActivity {
        // Both answers are queued before the screen opens: the protocol text fills the dialog, and
        // the one-item list becomes the reason row, with id 1, that the tests tick.
        server.answer("plusapi/appconfig/new_protocol", ok("""{"protocol_info":{"title":"注销协议","content":"协议内容"}}"""))
        server.answer("ok-app-web/v1/user/cancel/getCancelList", ok("""{"list":[{"cancelName":"不想用了","id":1}]}"""))
        val safe = accountSafety(Role.STUDENT, phone)
        Thread.sleep(600) // the app ignores taps within 500 ms of the last one
        safe.findViewById<View>(R.id.ot_cancellation).performClick()
        // The protocol dialog shows only after its answer is handled, so the test waits for it
        // before searching its views.
        awaitAnswers { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Agreeing starts the reason screen, and its intent is built by hand because open needs a
        // view to tap.
        ShadowDialog.getLatestDialog().window!!.decorView.tap("同意并继续")
        val reason = Robolectric.buildActivity(CommonCancellationAccountReasonActivity::class.java, shadowOf(safe).nextStartedActivity).setup().get()
        // The list is filled from the getCancelList answer, so the screen is returned only once a
        // row exists.
        awaitAnswers { reason.binding.llContainer.childCount > 0 }
        return reason
    }

    /** The reason screen, the first reason ticked, 下一步: the check screen. */
    private fun cancellationCheck(phone: String? = null): Activity {
        val reason = cancellationReasons(phone)
        // The reason screen was just opened by a tap, so this pause clears the 500 ms tap guard
        // before the reason is ticked.
        Thread.sleep(600)
        reason.binding.llContainer.getChildAt(0).performClick() // 不想用了
        return open(reason, reason.binding.nextBut)
    }

    /** The [field] of the request's body, decrypted with the served key's private half. */
    private fun LocalHttpServer.Recorded.decrypted(field: String) = String(
        Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
            .doFinal(Base64.getDecoder().decode(JSONObject(body).getJSONObject("bizData").getString(field)))
    )

    @Test
    fun aStudentChangesThePasswordFromTheAccountSafety() {
        // Answered before the screen opens, so the save request finds its reply.
        server.answer("ok-app-web/v1/user/updatePwd", ok("true"))
        val modify = passwordScreen(Role.STUDENT) as CommonModifyPwdActivity
        modify.binding.updateOldPassword.input.setText("Old12345")
        modify.binding.updateNewPassword.input.setText("New12345")
        modify.binding.updateConfirmPassword.input.setText("New12345")
        modify.binding.saveBtn.performClick()
        // The recorded request is captured first; only then does the test wait for the screen to
        // finish.
        val sent = server.await("updatePwd")!!
        awaitAnswers { modify.isFinishing }

        // Both fields are ciphertext in the body, so matching them after decryption shows that
        // each went in its own field under the served key.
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

    /** The reason screen says 注销原因 and shows each reason's tick, which a tap on the reason turns on. */
    @Test
    fun theCancellationReasonsShowTheirTicks() {
        val reason = cancellationReasons()
        // Idling the main looper lays the rows out, so the tick has a measured size.
        shadowOf(Looper.getMainLooper()).idle()
        val tick = reason.binding.llContainer.getChildAt(0).findViewById<View>(R.id.iv_item)
        assertEquals("注销原因", reason.binding.titleLayout.titleTextView.text.toString())
        // The tick must already be laid out with a size, yet start unselected.
        assertTrue(tick.width > 0 && tick.height > 0 && !tick.isSelected)
        // The tap that opened this screen was recent, so the test pauses past the 500 ms guard
        // first.
        Thread.sleep(600)
        reason.binding.llContainer.getChildAt(0).performClick()
        assertTrue(tick.isSelected)
    }

    /** A student cancels the account: protocol agreed, a reason of a list without "other" ticked, password, confirmed. */
    @Test
    fun aStudentCancelsTheAccountWithThePassword() {
        // This answer uses a code envelope instead of the meta form that ok builds.
        server.answer("ok-app-web/v1/user/getUserInfo", """{"code":0,"data":{"name":"王一"}}""")
        server.answer("ok-app-web/v1/user/checkUserPwd", ok("""{"verifyId":"33"}"""))
        server.answer("ok-app-web/v1/user/cancel/accountCancelSave", ok("{}"))
        // No phone is passed, so the check is the password screen, which has a tf_pwd field.
        val verify = cancellationCheck()
        verify.findViewById<TextField1>(R.id.tf_pwd).input.setText("Abc12345")
        verify.window.decorView.tap("下一步")
        // The confirmation is an AlertDialog, hence the cast to reach its positive button.
        awaitAnswers { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val sent = JSONObject(server.await("accountCancelSave")!!.body).getJSONObject("bizData")

        // The password goes to checkUserPwd encrypted, and that answer's verifyId is what the save
        // later carries.
        assertEquals("Abc12345", server.requests.first { it.path.endsWith("checkUserPwd") }.decrypted("pwd"))
        // Each expected value traces back to an answer: 33 is the verifyId from checkUserPwd, 1 is
        // the id of the only reason ticked, and 2 is the type the save sends in this flow.
        assertEquals(listOf<Any>(33, 1, 2), listOf(sent.getInt("verifyId"), sent.getJSONArray("reasonId").getInt(0), sent.getInt("type")))
    }

    /** A student with a phone cancels: the code check reads in order with its words, and switches to the password check. */
    @Test
    fun aStudentWithAPhoneReachesTheCodeCheckAndSwitchesToThePassword() {
        // With a phone, the check opens on the code screen, hence the cast.
        val code = cancellationCheck(phone = "13800001111") as CommonCancellationAccountVerifyCodeActivity
        shadowOf(Looper.getMainLooper()).idle()
        val order = code.binding.run { listOf(titleLayout, tvPhone, codeInput, confirm, psdCheck) }

        assertEquals(listOf("13800001111", "下一步", "密码验证"), listOf(code.binding.tvPhone, code.binding.confirm, code.binding.psdCheck).map { it.text.toString() })
        // Each view has a width, and each one's bottom is at or above the next one's top, so they
        // stack top to bottom in the listed order.
        assertTrue(order.all { it.width > 0 } && order.zipWithNext().all { (a, b) -> a.bottom <= b.top })
        // The confirm button is 48 dp tall, converted to pixels with the display density and
        // truncated to an int.
        assertEquals((48 * code.resources.displayMetrics.density).toInt(), code.binding.confirm.height)
        // The 密码验证 view is a tap that starts the password check screen.
        val pwd = open(code, code.binding.psdCheck)
        assertEquals("请输入密码", pwd.findViewById<TextField1>(R.id.tf_pwd).input.hint.toString())
    }

    /** A student without a phone taps the phone row (未绑定): the bind-phone screen says what it does. */
    @Test
    fun aStudentWithoutAPhoneOpensTheBindPhoneScreen() {
        val safe = accountSafety(Role.STUDENT)
        Thread.sleep(600) // the app ignores taps within 500 ms of the last one
        // Without a phone, the phone row leads to the bind-phone screen, hence the cast.
        val bind = open(safe, safe.findViewById<ViewGroup>(R.id.li_phone).getChildAt(0)) as CommonBindPhoneActivity
        shadowOf(Looper.getMainLooper()).idle()
        val words = bind.binding.run { listOf(tvTypeText, tvHint) }

        assertEquals(listOf("绑定手机号", "绑定后可使用该手机号登录和找回密码"), words.map { it.text.toString() })
        assertTrue(words.all { it.width > 0 })
        assertEquals((48 * bind.resources.displayMetrics.density).toInt(), bind.binding.confirm.height)
    }

    /** A PT who cancels the teacher account (picked in the role choice) sees on the password check the teacher's account, the one the check sends. */
    @Test
    fun aPTCancellingTheTeacherAccountSeesTheTeachersAccount() {
        logIn(Role.PT, server)
        // Replaces the user that logIn set with a PT holding parent id 7 and teacher id 8, so the
        // account shown reveals which half was picked.
        P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = UserInfo.PT(UserInfo.Parent(7L, "t", Entrance.LOGIN), UserInfo.Teacher(8L, "t", Entrance.LOGIN))
        // The extra's type is the teacher role's httpSymbol as a string, the same value a pick in
        // the role choice would carry.
        val teacher = CancelAccountExtra().apply { type = Role.TEACHER.httpSymbol.toString() }
        // The extra goes under the key CancelAccountExtra, and the screen is built straight from
        // this intent.
        val intent = Intent(RuntimeEnvironment.getApplication(), CommonCancellationAccountVerifyPwdActivity::class.java).putExtra("CancelAccountExtra", teacher)
        val verify = Robolectric.buildActivity(CommonCancellationAccountVerifyPwdActivity::class.java, intent).setup().get()

        // Expects 8, the teacher's id, rather than the parent's 7.
        assertEquals("8", verify.findViewById<TextView>(R.id.tv_account).text.toString())
    }
}
