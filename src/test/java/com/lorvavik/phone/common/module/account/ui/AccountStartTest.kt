/*
 * End-to-end Robolectric tests of the account flows, on TestBigApp. They run from the launch
 * screen's agreement dialog through role choice and code, password and registration log-ins, to
 * the logged-in state on the CommonAccount event. Each test gets its own LocalHttpServer and
 * registers canned JSON answers per path before clicking. The @Before step resets the agreement,
 * role-choice and fetch-completed caches and points the host config and the HTTP library's base
 * URL at that server. Screens are driven with tap(), and next() builds the activity a screen
 * started. Sleep-and-idle polling loops wait for work finished off the main thread, handBack
 * delivers activity results by hand, and @After closes the server and forgets any log-in.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.hostsetting.HostConfig
import com.lorvavik.jx.module.hostsetting.HostSetting
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.api.okayhttp.OkayHttpPlugins
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.app.ui.LaunchActivity
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.data.local.LoginCommonUserInfoCache
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.account.ui.interceptors.LoginRoleSelectInterceptor
import com.lorvavik.phone.common.module.account.ui.result.contract.InputRegisterInfoOutputBooleanResultContract
import com.lorvavik.phone.common.module.main.ui.MainActivity
import com.lorvavik.phone.common.module.setting.ui.CommonSettingActivity
import com.lorvavik.phone.common.module.main.forgetLogIn
import com.lorvavik.phone.common.module.main.utils.UserInfoUtil
import com.lorvavik.phone.common.widgets.input.SimpleClearAbleInput
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput
import com.p2m.core.P2M
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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
import java.util.concurrent.TimeUnit

/** From the start, as a new user: agree, choose a role, log in, reach the role's main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class AccountStartTest {

    private val server = LocalHttpServer()
    /**
     * A getter, not a stored value, so the event is looked up on every use, including after the
     * P2M.init calls in some tests.
     */
    private val event get() = P2M.eventOf(CommonAccount::class.java)

    @Before
    fun nobodyYet() {
        // Resets persisted flags so each test starts as a first launch: protocol not agreed, no
        // role picked, no user info fetched.
        ProtocolCache.firstAgreedArchive.value = false
        ProtocolCache.hasUpdateArchive.value = false
        LoginRoleSelectInterceptor.loginSelectRole = null
        LoginCommonUserInfoCache.fetchCompletedStatusArchive.value = false
        // Points the current host type at this test's server; !! fails the setup if no host type
        // is current.
        HostConfig.setHost(HostSetting.getCurrentHostType()!!, server.url)
        // The HTTP library reads the host once a process, as the app's start does: a test is a new start.
        OkayHttpPlugins.getPlugins().setBaseUrl(OkayUrls.getBaseHost())
    }

    @After
    fun logOut() {
        server.close()
        // forgetLogIn runs whenever the status holds any value, NONE included.
        if (P2M.eventOf(CommonAccount::class.java).loginStatus.value != null) forgetLogIn()
    }

    /**
     * Wraps data in the success envelope; for example, ok("true") gives
     * {"meta":{"ecode":0},"data":true}.
     */
    private fun ok(data: String) = """{"meta":{"ecode":0},"data":$data}"""

    /**
     * Moves the main looper's clock forward by seconds (default 1) and runs whatever falls due,
     * including delayed posts.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** The screens drop a click that comes within 500 ms (wall clock) of the last one. */
    private fun View.tap() {
        // 600 ms puts each tap past the 500 ms window; with a shorter sleep, two quick taps would
        // lose the second.
        Thread.sleep(600)
        performClick()
    }

    /** The activity that [from] (or the application) started last, created as the host would. */
    private fun next(from: Activity): Activity {
        // The activity's own recorded start comes first, and the application's is read only when
        // the activity recorded none; each lookup consumes the Intent.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The class named in the Intent's component is loaded by name and built with that Intent,
        // so its extras reach the new activity.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Agrees to the protocol; the log-in asks for the role first, and [index] is picked. */
    private fun agreeAndPickRole(index: Int): AccountLoginActivity {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The agreement dialog is the latest one the launch screen showed; its st_right view is
        // tapped, and the idle lets the launch move on.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.st_right).tap()
        idle()
        val roles = next(launch) as RoleSelectActivity
        // The child index picks the role; in these tests, 0 leads into student flows and 1 into
        // parent ones.
        roles.binding.containerSelect.getChildAt(index).tap()
        return next(roles) as AccountLoginActivity
    }

    /** The user info that the log-in fetched for the logged user, waiting up to 10 s. */
    private fun fetched(): UserInfo {
        // Up to 500 rounds of 20 ms, each also advancing the looper 1 s. It returns only when the
        // COMPLETED status holds the very object (===) that the event's userInfo holds.
        repeat(500) {
            (event.userInfoFetchStatus.value as? UserInfoFetchStatus.COMPLETED)?.userInfo
                ?.takeIf { it === event.userInfo.value }?.let { return it }
            Thread.sleep(20)
            idle()
        }
        // The message carries the last status seen, to show how far the fetch got.
        throw AssertionError("user info not fetched: ${event.userInfoFetchStatus.value}")
    }

    /** Asks for a code and waits (up to 10 s) until it is sent and the countdown runs. */
    private fun VerifyCodeInput.askCode() {
        binding.sendBtn.tap()
        // Returns quietly after 500 rounds; a send that never happened then shows up as a failing
        // log-in later.
        repeat(500) {
            if (isCountingDown()) return
            Thread.sleep(20)
            idle()
        }
    }

    /** The code log-in: a phone, its asked code, the agreement, confirm. */
    private fun Activity.logInByCode() {
        // An 11-digit number, matching the 11 characters the first test reads back from the
        // request body.
        findViewById<SimpleClearAbleInput>(R.id.phoneInput).input.setText("13800000000")
        val code = findViewById<VerifyCodeInput>(R.id.codeInput)
        code.askCode()
        code.input.setText("1234")
        agree()
        findViewById<TextView>(R.id.confirm).tap()
    }

    /**
     * setChecked rather than a tap, so no click delay applies.
     */
    private fun Activity.agree() = findViewById<CheckBox>(R.id.checkbox_agree).setChecked(true)

    /** The register screen: a phone, its asked code, the agreement, confirm. */
    private fun AccountRegisterActivity.verifyPhone() {
        binding.phoneInput.input.setText("13800000000")
        binding.codeInput.askCode()
        binding.codeInput.input.setText("1234")
        agree()
        binding.confirm.tap()
    }

    @Test
    fun aNewStudentAsksACodeAndLogsInByItToTheMainScreenWithUserInfo() {
        server.answer("ok-app-web/v1/user/sendCode", ok("""{"traceNo":"t1"}"""))
        server.answer("ok-app-web/v1/user/loginCode", ok("""{"systemId":5,"token":"tk","userType":2,"verifyTel":"13800000000"}"""))
        server.answer("ok-app-web/v1/user/getUserInfo", ok("""{"name":"小明"}"""))
        val login = agreeAndPickRole(0)
        login.logInByCode()
        val student = fetched()

        // The phone is read from the sendCode request body as the 11 characters after "phone":".
        assertEquals("13800000000", server.bodies["ok-app-web/v1/user/sendCode"]!!.substringAfter("\"phone\":\"").take(11))
        assertEquals(LoginStatus.STUDENT, event.loginStatus.value)
        assertEquals("小明", student.name)
        assertEquals(true, login.isFinishing)
    }

    @Test
    fun aStudentWhosePhoneHasNoAccountIsOfferedToBindOneAndOpensTheBindScreen() {
        server.answer("ok-app-web/v1/user/sendCode", ok("""{"traceNo":"t7"}"""))
        // An error envelope with ecode 330026 and no data; the test expects the log-in screen to
        // offer binding in a dialog.
        server.answer("ok-app-web/v1/user/loginCode", """{"meta":{"ecode":330026,"emsg":"未绑定"}}""")
        val login = agreeAndPickRole(0)
        login.logInByCode()
        // Waits up to 100 rounds for a showing dialog; before any dialog exists getLatestDialog is
        // null, which the safe call treats as not showing.
        repeat(100) { if (ShadowDialog.getLatestDialog()?.isShowing != true) { Thread.sleep(20); idle() } }
        val dialog = ShadowDialog.getLatestDialog()
        // One more idle so the dialog's views are laid out before their widths are read.
        idle()

        listOf(R.id.tv1, R.id.tv11, R.id.tv2, R.id.tv22).forEach { assertEquals(true, dialog.findViewById<TextView>(it).text.isNotEmpty()) }
        assertEquals("注册新账号", dialog.findViewById<TextView>(R.id.register).text.toString())
        val bind = dialog.findViewById<TextView>(R.id.accountBind)
        // A width above 0 means each button was laid out with room.
        assertEquals(true, bind.width > 0 && dialog.findViewById<View>(R.id.register).width > 0)
        bind.tap()
        // The bind screen is started from the log-in screen after the dialog's tap.
        val screen = next(login) as AccountLoginStudentBindOKAccount
        idle()
        assertEquals("绑定OK账号", screen.binding.title.text.toString())
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, screen.binding.tfPwd.input.inputType)
        // 48 dp in pixels: 48 at density 1.0, 96 at 2.0, and toInt drops any fraction.
        assertEquals((48 * screen.resources.displayMetrics.density).toInt(), screen.binding.cbLogin.height)
    }

    /** A code input taken off its screen ends its tick thread; put back, it counts down again. */
    @Test
    fun aCodeInputTakenOffItsScreenEndsItsTickThreadAndCountsDownOnceBack() {
        // Threads are matched by the name VerifyCodeInput, and the sets taken before and after
        // creation isolate the ones this input started.
        fun tickThreads() = Thread.getAllStackTraces().keys.filter { it.name == "VerifyCodeInput" }.toSet()
        val before = tickThreads()
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val code = VerifyCodeInput(screen, null).also { screen.setContentView(it) }
        val started = tickThreads() - before
        (code.parent as ViewGroup).removeView(code)
        // join(1000) waits up to 1 s for each thread to end once the view has left its parent.
        started.forEach { it.join(1000) }
        // listOf(false) also asserts that exactly one thread was started.
        assertEquals(listOf(false), started.map { it.isAlive })

        screen.setContentView(code)
        // The countdown is started directly rather than by tapping send.
        code.startCountDown()
        // Waits up to 100 rounds of 20 ms for the button to show the first countdown text.
        repeat(100) { if (code.binding.sendBtn.text.toString() != "59s后重新发送") { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals("59s后重新发送", code.binding.sendBtn.text.toString())
    }

    @Test
    fun aStudentsPasswordLogInOpensTheAgreementsItAsksToAgreeTo() {
        val login = agreeAndPickRole(0)
        idle()
        login.findViewById<TextView>(R.id.pwdLoginTV).tap()
        val pwd = next(login) as AccountPWDLoginActivity
        // Each agreement link is paired with the config_sign value its page URL must contain.
        for ((link, sign) in listOf(pwd.binding.privacyLayout.privacy to "PRIVACY_PROTOCOL", pwd.binding.privacyLayout.userProtocol to "USER_PROTOCOL")) {
            link.tap()
            // Each tap records one Intent on the password screen, which is taken before the next
            // tap.
            val page = shadowOf(pwd).nextStartedActivity
            assertEquals(CommonWebActivity::class.java.name, page.component!!.className)
            assertEquals(true, page.getStringExtra("url")!!.contains("config_sign=$sign"))
        }
    }

    private fun answerPublicKey() {
        // A fresh 1024-bit RSA key for each call; only its public half is served, as Base64 of its
        // X.509 encoding, under data.publicKey.
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair().public
        server.answer("ok-app-web/v1/user/getPublicKey", ok("""{"publicKey":"${Base64.getEncoder().encodeToString(key.encoded)}"}"""))
    }

    @Test
    fun aParentTeacherLogsInByPasswordAsPT() {
        answerPublicKey()
        // The answer has userType 8 with both systemId 9 and parentSystemId 8; the test expects a
        // PT user from it.
        server.answer("ok-app-web/v1/user/loginAccount", ok("""{"systemId":9,"parentSystemId":8,"token":"tk","userType":8}"""))
        server.answer("ok-app-web/v1/user/getUserInfo", ok("""{"name":"王老师","childName":"小红","subjectName":"数学"}"""))
        val login = agreeAndPickRole(1)
        idle()
        login.findViewById<TextView>(R.id.pwdLoginTV).tap()
        val pwd = next(login) as AccountPWDLoginActivity
        idle()
        pwd.binding.tfUid.input.setText("9")
        pwd.binding.tfPwd.input.setText("Abcd1234")
        // The password field hides its text: class text with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.binding.tfPwd.input.inputType)
        pwd.agree()
        pwd.binding.confirm.tap()

        // The cast fails the test if the fetch produced another UserInfo kind.
        val pt = fetched() as UserInfo.PT
        assertEquals("小红", pt.parent.childName)
        assertEquals("数学", pt.teacher.subjectName)
        assertEquals(Role.PT, UserInfoUtil.userRole)
    }

    @Test
    fun aParentRegistersFromTheLogInScreenAndIsLoggedIn() {
        server.answer("ok-app-web/v1/user/sendCode", ok("""{"traceNo":"t2"}"""))
        server.answer("ok-app-web/v1/user/checkCode", ok("""{"verifyId":3}"""))
        server.answer("ok-app-web/v1/user/register/submit", ok("""{"systemId":8,"token":"tk","userType":3}"""))
        server.answer("ok-app-web/v1/user/getUserInfo", ok("""{"name":"张家长"}"""))
        val login = agreeAndPickRole(1)
        idle()
        login.findViewById<TextView>(R.id.register_text_view).tap()
        // The register link starts the role choice for a result; its Intent is kept to hand the
        // result back.
        val asked = shadowOf(login).nextStartedActivity
        val roles = Robolectric.buildActivity(RoleSelectActivity::class.java, asked).setup().get()
        roles.binding.containerSelect.getChildAt(0).tap()
        // Robolectric does not route results between activities, so the role screen's result code
        // and Intent are delivered to the log-in screen here.
        shadowOf(login).receiveResult(asked, shadowOf(roles).resultCode, shadowOf(roles).resultIntent)
        val register = next(login) as AccountRegisterActivity
        // Child 0 was tapped on the role screen, and the register screen's input, read through the
        // contract, is expected to carry Role.PARENT.
        assertEquals(Role.PARENT, InputRegisterInfoOutputBooleanResultContract.getInput(register)!!.role)
        register.verifyPhone()

        assertEquals("张家长", fetched().name)
        assertEquals(LoginStatus.PARENT, event.loginStatus.value)
        assertEquals(true, register.isFinishing)
    }

    @Test
    fun aStoredLogInStartsOnTheMainScreen() {
        // The protocol already counts as agreed, so the launch has no agreement dialog to show.
        ProtocolCache.firstAgreedArchive.value = true
        P2M.init(RuntimeEnvironment.getApplication())
        // The event is filled as a stored log-in leaves it: a student with id 5 and a token.
        event.mutable().userInfo.value = UserInfo.Student(5L, "tk", Entrance.LOGIN)
        event.mutable().loginStatus.value = LoginStatus.STUDENT
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutInTheSettingsOpensTheLogInScreen() {
        // A role picked earlier; the log-in screen opened after logging out is expected to start
        // on it.
        LoginRoleSelectInterceptor.loginSelectRole = Role.STUDENT
        P2M.init(RuntimeEnvironment.getApplication())
        event.mutable().userInfo.value = UserInfo.Student(5L, "tk", Entrance.LOGIN)
        event.mutable().loginStatus.value = LoginStatus.STUDENT
        val settings = Robolectric.buildActivity(CommonSettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ot_logout).tap()
        // Logging out needs a confirmation; tv_logout on the latest dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_logout).tap()

        assertEquals(LoginStatus.NONE, event.loginStatus.value)
        val login = next(settings) as AccountLoginActivity
        idle()
        assertEquals(Role.STUDENT, login.viewModel.currentRole.value)
    }

    @Test
    fun aForgottenPasswordIsResetByACodeToThePhone() {
        answerPublicKey()
        server.answer("ok-app-web/v1/user/sendCode", ok("""{"traceNo":"t3"}"""))
        server.answer("ok-app-web/v1/user/checkCode", ok("""{"verifyId":4}"""))
        // data is the JSON literal true.
        server.answer("ok-app-web/v1/user/resetPwd", ok("true"))
        val login = agreeAndPickRole(0)
        idle()
        login.findViewById<TextView>(R.id.pwdLoginTV).tap()
        val pwd = next(login) as AccountPWDLoginActivity
        idle()
        pwd.binding.forgotTextView.tap()
        val verify = next(pwd) as AccountPWDLoginResetPWDVerifyPhoneActivity
        idle()
        verify.binding.phoneInput.input.setText("13800000000")
        verify.binding.codeInput.askCode()
        verify.binding.codeInput.input.setText("1234")
        verify.binding.confirm.tap()
        server.await("checkCode")
        // Polls until the verify screen has recorded a start, which next() then takes.
        repeat(100) { if (shadowOf(verify).peekNextStartedActivity() == null) { Thread.sleep(20); idle() } }
        val reset = next(verify) as AccountPWDLoginResetPWDActivity
        reset.binding.updateNewPassword.input.setText("Abcd1234")
        reset.binding.updateConfirmPassword.input.setText("Abcd1234")
        reset.binding.saveBtn.tap()
        repeat(100) { if (!reset.isFinishing) { Thread.sleep(20); idle() } }

        assertEquals(true, reset.isFinishing)
        // verifyId 4 from the checkCode answer must come back in the reset request.
        assertEquals(true, server.bodies["ok-app-web/v1/user/resetPwd"]!!.contains("\"verifyId\":4"))
    }

    /** [next], once [from] has started it after an answer (waiting up to 2 s). */
    private fun nextOnceStarted(from: Activity): Activity {
        // peek leaves the Intent in place, so next() can still take it.
        repeat(100) { if (shadowOf(from).peekNextStartedActivity() == null) { Thread.sleep(20); idle() } }
        return next(from)
    }

    /** [child] finishes: its result goes back to [parent], which started it. */
    private fun handBack(child: Activity, parent: Activity) =
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)

    @Test
    fun aStudentRegistersWithGenderClassAndRegionPickedAndIsLoggedIn() {
        server.answer("ok-app-web/v1/user/sendCode", ok("""{"traceNo":"t5"}"""))
        server.answer("ok-app-web/v1/user/checkCode", ok("""{"verifyId":6}"""))
        // One stage, one grade and one class, with ids 3, 7 and 71; the submit is later expected
        // to carry 7 as stageId and 71 as gradeId.
        server.answer("ok-student-middle/sapi/platform/app_config/org_stage_grade",
            ok("""{"list":[{"id":3,"name":"初中","grade_info":[{"id":7,"name":"初一","grade_info":[{"id":71,"name":"1班"}]}]}]}"""))
        server.answer("ok-app-web/v1/user/register/submit", ok("""{"systemId":5,"token":"tk","userType":2}"""))
        server.answer("ok-app-web/v1/user/getUserInfo", ok("""{"name":"李小明"}"""))
        val login = agreeAndPickRole(0)
        idle()
        login.findViewById<TextView>(R.id.register_text_view).tap()
        val register = next(login) as AccountRegisterActivity
        register.verifyPhone()
        // The register screen starts the student form only after its requests are answered, so the
        // start is waited for.
        val form = nextOnceStarted(register) as AccountRegisterStudentActivity
        server.await("org_stage_grade")
        form.binding.registerInfoCompleteNameEdit.setText("李小明")
        form.binding.registerInfoCompleteGenderWrapper.tap()
        idle()
        // The gender choice opens as a PopupWindow; tapping ot_male there is expected to send
        // gender 1 in the submit.
        shadowOf(form.application).latestPopupWindow.contentView.findViewById<View>(R.id.ot_male).tap()
        // The class and region rows each open a picker whose confirm view is tagged submit;
        // tapping it at once keeps the entries the picker starts on.
        for (row in listOf(form.binding.registerInfoCompleteClassWrapper, form.binding.registerInfoCompleteAreaWrapper)) {
            row.tap()
            idle()
            form.window.decorView.findViewWithTag<View>("submit").tap()
        }
        // The stage, grade and class names are joined by single spaces.
        assertEquals("初中 初一 1班", form.binding.registerCompleteClassText.text.toString())
        assertEquals(true, form.binding.confirm.isEnabled)
        form.binding.confirm.tap()
        val success = nextOnceStarted(form) as AccountRegisterStudentSuccessActivity
        assertEquals("注册成功，账号：5", success.binding.registerSuccessTextView.text.toString())
        success.binding.registerSuccessTvCopy.tap()
        // The copy button puts the systemId 5 on the clipboard as text.
        assertEquals("5", success.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        success.binding.registerSuccessButton.tap()
        // Results are handed back innermost first (success to form, form to register, register to
        // log-in), since each screen's result reaches the one that started it.
        handBack(success, form)
        handBack(form, register)
        handBack(register, login)

        val sent = server.bodies["ok-app-web/v1/user/register/submit"]!!
        // regionCode 110101 appears in no served answer, so it comes from the region picker's
        // starting entry.
        listOf("\"name\":\"李小明\"", "\"gender\":1", "\"gradeId\":71", "\"stageId\":7", "\"regionCode\":110101", "\"verifyId\":6")
            .forEach { assertEquals(it, true, sent.contains(it)) }
        assertEquals("李小明", fetched().name)
        assertEquals(LoginStatus.STUDENT, event.loginStatus.value)
        assertEquals(true, login.isFinishing)
    }

    @Test
    fun aTeacherRegistersWithSchoolStageAndSubjectPickedAndIsLoggedIn() {
        server.answer("ok-app-web/v1/user/sendCode", ok("""{"traceNo":"t6"}"""))
        server.answer("ok-app-web/v1/user/checkCode", ok("""{"verifyId":7}"""))
        // This path answers with its own envelope, code 0 and no meta, so ok() is not used.
        server.answer("teacher-app/api/t_app/register/get_school_info", """{"code":0,"data":{"schoolId":501,"schoolName":"一中","orgType":1}}""")
        server.answer("ok-app-web/v1/user/getStage",
            ok("""[{"stageId":2,"stageName":"初中","subjectList":[{"subjectId":11,"subjectName":"语文"},{"subjectId":12,"subjectName":"数学"}]}]"""))
        server.answer("ok-app-web/v1/user/register/submit", ok("""{"systemId":9,"token":"tk","userType":1}"""))
        server.answer("ok-app-web/v1/user/getUserInfo", ok("""{"name":"王老师"}"""))
        val login = agreeAndPickRole(1)
        idle()
        login.findViewById<TextView>(R.id.register_text_view).tap()
        val roles = next(login) as RoleSelectActivity
        roles.binding.containerSelect.getChildAt(1).tap()
        handBack(roles, login)
        val register = next(login) as AccountRegisterActivity
        register.verifyPhone()
        val form = nextOnceStarted(register) as AccountRegisterTeacherActivity
        form.binding.registerInfoCompleteNameEdit.setText("王老师")
        form.binding.registerInfoCompleteGenderWrapper.tap()
        idle()
        shadowOf(form.application).latestPopupWindow.contentView.findViewById<View>(R.id.ot_male).tap()
        form.binding.schoolLayout.tap()
        idle()
        val search = next(form) as SchoolSearchPage
        // The search text is the school id served above, and onEditorAction sends the search
        // action the keyboard would.
        search.binding.input.setText("501")
        search.binding.input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        repeat(100) { if (search.binding.dataLayout.visibility != View.VISIBLE) { Thread.sleep(20); idle() } }
        search.binding.dataLayout.tap()
        // Waits until picking the result has loaded the school with its stage list into the form's
        // view model.
        repeat(100) { if (form.viewModel.school.value?.stageList == null) { Thread.sleep(20); idle() } }
        form.binding.stageLayout.tap()
        idle()
        // single() requires exactly one view in the stage dialog showing that stage name.
        ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "初中", View.FIND_VIEWS_WITH_TEXT) }.single().tap()
        form.binding.subjectLayout.tap()
        idle()
        val menu = ShadowDialog.getLatestDialog()
        val roller = menu.findViewById<View>(R.id.roller)
        // Down at y=100, then two moves 500 ms apart at 100 minus one fifth of the roller's
        // height, since i.coerceAtMost(1) gives 0, 1, 1; a 500 px roller gives y = 100, 0, 0, an
        // upward drag.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            roller.dispatchTouchEvent(MotionEvent.obtain(0, i * 500L, action, 10f, 100f - i.coerceAtMost(1) * roller.height / 5f, 0))
        }
        idle()
        menu.findViewById<View>(R.id.confirm).tap()
        form.binding.confirm.tap()
        val success = nextOnceStarted(form) as AccountRegisterTeacherSuccessActivity
        assertEquals("注册成功，账号：9", success.binding.registerSuccessTextView.text.toString())
        success.binding.registerSuccessButton.tap()
        handBack(success, form)
        handBack(form, register)
        handBack(register, login)

        val sent = server.bodies["ok-app-web/v1/user/register/submit"]!!
        // orgId 501 and orgType 1 come from the school info answer, stageId 2 from the stage, and
        // subjectId 12 from the drag.
        listOf("\"gender\":1", "\"name\":\"王老师\"", "\"orgId\":501", "\"orgType\":1", "\"stageId\":2", "\"subjectId\":12", "\"verifyId\":7")
            .forEach { assertEquals(it, true, sent.contains(it)) }
        assertEquals("王老师", fetched().name)
        assertEquals(LoginStatus.TEACHER, event.loginStatus.value)
        assertEquals(true, login.isFinishing)
    }
}
