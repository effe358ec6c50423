/*
 * Runs the student account screens against one LocalHttpServer per test; @After closes it. @Before
 * starts the app signed in as a student through SignedInParent, sets role "1" and a login phone,
 * and tests that need a user set one with signIn. Each screen is reached through the route,
 * manager or helper a caller uses. open checks that the recorded intent names the expected class
 * before building it. Replies are primed with server.answer before the action that triggers them.
 * The test then reads the request body the server recorded, or waits with awaitAnswers or a
 * polling loop until the screen reacts.
 */
package com.lorvavik.jx.module.student

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.common.role.RoleUtil
import com.lorvavik.jx.libmiddle.common.widget.OkayBottomBar
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.message.IMClientUtil
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager
import com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.view.ChangeStuPhoneumberActivity
import com.lorvavik.jx.module.student.account.accountlogin.view.StudentLoginActivity
import com.lorvavik.jx.module.student.activity.StudentDeepLearningChatActivity
import com.lorvavik.jx.module.student.activity.StudentRegisterStuActivity
import com.lorvavik.jx.module.student.activity.StudentRelationMyselfActivity
import com.lorvavik.jx.module.student.activity.StudentTabActivity
import com.lorvavik.jx.module.student.activity.StudentVerifyCodeLoginActivity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.pickerview.lib.WheelView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The student account screens, each opened the way its caller opens it, with a signed-in student where one is expected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentAccountScreensTest {

    /**
     * A getter, so it reads the application of the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server with no recorded
     * requests.
     */
    private val server = LocalHttpServer()

    @Before
    fun startJx() {
        SignedInParent.startApp(server, student = true)
        RoleUtil.getInstance().setRole("1")
        // This phone is the one the relation request and the change-phone screen are expected to
        // carry and show.
        OkaySystem.getInstance().setLoginPhone("13800000001")
    }

    @After
    fun stop() = server.close()

    /**
     * Replaces the current user with uid "3", the given isbind flag and no children. With isbind
     * "0", goToTabActivity leads to the register form, as the tests below show.
     */
    private fun signIn(isbind: String = "1") = OkayUser.getInstance().setUser(UserInfo().apply {
        uid = "3"; token = "t"; role = "1"; phone = "13800000001"; this.isbind = isbind; childinfos = ArrayList()
    })

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails early if the intent targets another screen. A null component makes the !! throw
     * instead.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component!!.className)
        // Idles after setup so work the screen posted while starting has run before the test looks
        // at it.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** A tap that the screens' double-tap guard lets through: it drops taps within 2 s (wall clock) of the last one on any screen. */
    private fun tap(view: android.view.View) {
        // A wall-clock sleep, since the guard measures real time; 2100 ms clears the 2 s window
        // with a small margin.
        Thread.sleep(2100)
        view.performClick()
    }

    /**
     * Writes into the EditText inside the clear-edit widget, where the screens read their input.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<ClearEditTextWithText>(id).getEditText().setText(text)

    // BigApp's start puts the student module's log-in handler on the bus, which stores the signed-in student (named on the mine tab).
    @Test
    @Config(application = TestBigApp::class)
    fun theLoginScreenLeadsToTheAccountLoginThatAsksForAKeyAndLogsInToTheTabs() {
        // Opens the login screen by its route with isgoback true. The router starts it from the
        // application, so the intent is taken from the application's shadow.
        OkRouter.getInstance().build("/student/login/studentloginactivity").withBoolean("isgoback", true).navigation(app)
        val login = open(StudentLoginActivity::class.java, shadowOf(app).nextStartedActivity)
        // The link opens the account and password log-in.
        login.findViewById<TextView>(R.id.tv_stu_verycode_login).performClick()

        val account = open(StudentVerifyCodeLoginActivity::class.java, shadowOf(login).nextStartedActivity)
        // The key reply is primed before the tap that sends both the key request and the login
        // request.
        server.answer("/" + Urls.getInstance().URL_ACCOUNT_LOGIN_KEY, 200, """{"meta":{"ecode":0},"data":{"key":"12345678"}}""")
        server.answer("/" + Urls.getInstance().URL_LOGIN, 200,
            """{"meta":{"ecode":0},"data":{"role":"1","childs":[{"uid":"5","token":"t","phone":"13900000005","isbind":"1","name":"小明"}]}}""")
        account.type(R.id.userphone, "10086")
        account.type(R.id.userpassword, "abc123")
        account.findViewById<Button>(R.id.loginBtn).performClick()

        // Both the key request and the login request have to reach the server.
        assertNotNull(server.await(Urls.getInstance().URL_ACCOUNT_LOGIN_KEY))
        val sent = server.await(Urls.getInstance().URL_LOGIN)!!.body
        assertTrue(sent, sent.contains("10086"))
        // Polls until the login reply has been handled and the tab screen started.
        awaitAnswers { shadowOf(account).peekNextStartedActivity() != null }
        val tabs = open(StudentTabActivity::class.java, shadowOf(account).nextStartedActivity)
        assertEquals("13900000005", OkaySystem.getInstance().loginPhone)
        // Collects every TextView under the bottom bar through all(), so the labels are found
        // whatever nesting the bar uses.
        val labels = tabs.findViewById<View>(R.id.okay_bottom_bar).all(TextView::class.java).map { it.text.toString() }
        assertTrue(labels.toString(), labels.containsAll(listOf("观象台", "魔镜", "深度学习", "消息", "我的")))
        // The mine tab's header names the student signed in.
        tabs.findViewById<OkayBottomBar>(R.id.okay_bottom_bar).getTabView("MI").performClick()
        idle()
        assertEquals("小明", tabs.findViewById<View>(R.id.cv_box).findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun aWrongPasswordClosesTheLoadingDialogAndShowsTheServersMessage() {
        OkRouter.getInstance().build("/student/login/studentloginactivity").withBoolean("isgoback", true).navigation(app)
        val login = open(StudentLoginActivity::class.java, shadowOf(app).nextStartedActivity)
        login.findViewById<TextView>(R.id.tv_stu_verycode_login).performClick()
        val account = open(StudentVerifyCodeLoginActivity::class.java, shadowOf(login).nextStartedActivity)
        server.answer("/" + Urls.getInstance().URL_ACCOUNT_LOGIN_KEY, 200, """{"meta":{"ecode":0},"data":{"key":"12345678"}}""")
        // A refusal with ecode 1 and a message, which the screen should show as it stands.
        server.answer("/" + Urls.getInstance().URL_LOGIN, 200, """{"meta":{"ecode":1,"emsg":"密码错误"}}""")
        account.type(R.id.userphone, "10086")
        account.type(R.id.userpassword, "abc123")
        account.findViewById<Button>(R.id.loginBtn).performClick()

        assertNotNull(server.await(Urls.getInstance().URL_LOGIN))
        // Reads the latest toast's text through the core layout's text view; this gives null while
        // no toast has been shown.
        fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.lorvavik.jx.core.R.id.text)?.text?.toString()
        awaitAnswers { toast() == "密码错误" }
        assertEquals("密码错误", toast())
        // The latest dialog is the one shown while logging in, and it must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun theLogInsHintTheirInputsAndTheAccountLogInTakesAMaskedPasswordOfSixteen() {
        OkRouter.getInstance().build("/student/login/studentloginactivity").withBoolean("isgoback", true).navigation(app)
        val login = open(StudentLoginActivity::class.java, shadowOf(app).nextStartedActivity)
        assertEquals(listOf("请输入手机号", "请输入验证码"),
            listOf(R.id.userphone, R.id.userVerifyCode).map { login.findViewById<ClearEditTextWithText>(it).getEditText().hint.toString() })
        val link = login.findViewById<TextView>(R.id.tv_stu_verycode_login)
        assertEquals("账号密码登录", link.text.toString())
        link.performClick()

        val account = open(StudentVerifyCodeLoginActivity::class.java, shadowOf(login).nextStartedActivity)
        val password = account.findViewById<ClearEditTextWithText>(R.id.userpassword).getEditText()
        // All sixteen characters are kept, so any length limit on this field is at least sixteen.
        password.setText("abcdefgh12345678")
        assertEquals("abcdefgh12345678", password.text.toString())
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertEquals(listOf("请输入OK账号", "请输入密码"),
            listOf(R.id.userphone, R.id.userpassword).map { account.findViewById<ClearEditTextWithText>(it).getEditText().hint.toString() })
    }

    @Test
    fun anUnboundStudentGoesToTheRegisterFormWhichOffersTheRelationToAnAccount() {
        signIn(isbind = "0")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With isbind "0", the manager starts the register form instead of the tabs.
        StudentLoginSuccessManager.getInstance().goToTabActivity(host)
        val register = open(StudentRegisterStuActivity::class.java, shadowOf(host).nextStartedActivity)

        // A student relates an account of their own (the link said 添加孩子).
        assertEquals("关联已有账号", register.findViewById<TextView>(R.id.tv_add_child).text.toString())
        register.findViewById<TextView>(R.id.tv_add_child).performClick()
        // The link leads to the relation screen.
        assertEquals(StudentRelationMyselfActivity::class.java.name, shadowOf(register).nextStartedActivity.component!!.className)
    }

    /**
     * Depth-first search. A view that matches is returned alone and its children are not searched.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    /** Drags a wheel up past its end and lets it settle, as a finger picks the last entry. */
    private fun dragToLast(wheel: WheelView) {
        // Each event is built, sent to the wheel and recycled. Times are in ms from a down time of
        // 0.
        fun ev(action: Int, at: Long, y: Float) = MotionEvent.obtain(0, at, action, 10f, y, 0).also { wheel.dispatchTouchEvent(it); it.recycle() }
        // Down low at y 5000, a move to y 0 within 100 ms, then a second still before lifting at
        // 1100 ms: an upward drag longer than the wheel.
        ev(MotionEvent.ACTION_DOWN, 0, 5000f)
        ev(MotionEvent.ACTION_MOVE, 100, 0f)
        ev(MotionEvent.ACTION_UP, 1100, 0f)
        // The wheel settles on its own timer thread, then tells the next wheel its new list through the main looper.
        repeat(50) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /** Opens a picker of the form (once the assets are read) and submits the last entry of each wheel. */
    private fun Activity.pickLast(buttonId: Int) {
        // Each picker is added as the last child of fl_container, so the newest child is the one
        // just opened.
        val container = findViewById<ViewGroup>(R.id.fl_container)
        // The lists come from assets read in the background, so the picker is opened up to 100
        // times until its first wheel has entries.
        for (i in 0 until 100) {
            findViewById<View>(buttonId).performClick()
            val wheels = container.getChildAt(container.childCount - 1).all(WheelView::class.java)
            if (wheels[0].itemsCount > 0) {
                wheels.forEach { dragToLast(it) }
                container.getChildAt(container.childCount - 1).findViewWithTag<View>("submit").performClick()
                return
            }
            // An empty picker is dismissed before the next try, 50 ms later.
            container.getChildAt(container.childCount - 1).findViewWithTag<View>("cancel").performClick()
            Thread.sleep(50)
        }
        // Reached only when every one of the 100 tries found the first wheel empty.
        throw AssertionError("the picker stayed empty")
    }

    @Test
    fun theRegisterFormSendsTheRegionAndGradePickedFromTheShippedLists() {
        signIn(isbind = "0")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        StudentLoginSuccessManager.getInstance().goToTabActivity(host)
        val register = open(StudentRegisterStuActivity::class.java, shadowOf(host).nextStartedActivity)

        // The name is typed as text (a Chinese name), not on a phone pad.
        assertEquals(InputType.TYPE_CLASS_TEXT, register.findViewById<ClearEditTextWithText>(R.id.username).getEditText().inputType)
        // The name goes in before the region and grade pickers run.
        register.type(R.id.username, "小明")
        register.pickLast(R.id.studentRegionBtn)
        register.pickLast(R.id.studentGradeBtn)
        // A guarded tap, since the picker buttons were clicked less than 2 s earlier.
        tap(register.findViewById<Button>(R.id.commitBtn))

        val sent = JSONObject(server.await(Urls.getInstance().URL_CREATE_STUACCOUNT)!!.body)
        // The expected numbers are those carried by the last entries of the shipped region and
        // grade lists, so they move if those lists change.
        assertEquals(110119, sent.getInt("reacode"))
        assertEquals(listOf(2, 9, 93), listOf(sent.getInt("stuclasstype"), sent.getInt("stustageid"), sent.getInt("stugradeid")))
    }

    @Test
    fun theRelationFetchesAKeyThenAddsTheTypedAccount() {
        signIn(isbind = "0")
        OkRouter.getInstance().build("/student/login/studentrelationmyselfactivity").navigation(app)
        val relation = open(StudentRelationMyselfActivity::class.java, shadowOf(app).nextStartedActivity)
        // Primed before the tap, because the relation asks for a key before adding the account.
        server.answer("/" + Urls.getInstance().URL_ACCOUNT_LOGIN_KEY, 200, """{"meta":{"ecode":0},"data":{"key":"12345678"}}""")
        relation.type(R.id.studentAccount_parent, "20001")
        relation.type(R.id.studentPassword_parent, "abc123")
        assertTrue(relation.findViewById<ClearEditTextWithText>(R.id.studentPassword_parent).getEditText().transformationMethod is PasswordTransformationMethod)
        tap(relation.findViewById<Button>(R.id.btn_relation))

        val sent = server.await(Urls.getInstance().URL_ADDCHILD)!!.body
        // The body carries the typed account and the login phone set in @Before.
        assertTrue(sent, sent.contains("20001") && sent.contains("13800000001"))
    }

    @Test
    fun aRefusedKeyIsToldAsTheNetworkErrorAndNoAccountIsAdded() {
        signIn(isbind = "0")
        OkRouter.getInstance().build("/student/login/studentrelationmyselfactivity").navigation(app)
        val relation = open(StudentRelationMyselfActivity::class.java, shadowOf(app).nextStartedActivity)
        // The key request is refused with ecode 1.
        server.answer("/" + Urls.getInstance().URL_ACCOUNT_LOGIN_KEY, 200, """{"meta":{"ecode":1,"emsg":"busy"}}""")
        relation.type(R.id.studentAccount_parent, "20001")
        relation.type(R.id.studentPassword_parent, "abc123")
        tap(relation.findViewById<Button>(R.id.btn_relation))

        // The expected text is the generic network-error string, not the server's own message.
        val told = relation.getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net)
        var shown: String? = null
        // Up to 500 rounds of idle, read and a 20 ms sleep, about ten seconds, for the toast to
        // appear.
        for (i in 0 until 500) {
            idle()
            shown = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.lorvavik.jx.core.R.id.text)?.text?.toString()
            if (shown == told) break
            Thread.sleep(20)
        }
        assertEquals(told, shown)
        // No add-child request reached the server once the key was refused.
        assertTrue(server.requests.none { it.path.endsWith(Urls.getInstance().URL_ADDCHILD) })
    }

    @Test
    fun theChangePhoneScreenShowsTheCurrentPhoneAndAsksACodeForTheNewOne() {
        signIn()
        // Opened by route with type 1, as the mine screen's caller opens it.
        OkRouter.getInstance().build("/student/mine/changestuphoneumberactivity").withInt("type", 1).navigation(app)
        val screen = open(ChangeStuPhoneumberActivity::class.java, shadowOf(app).nextStartedActivity)

        // The current phone shown is the one set in @Before.
        assertTrue(screen.findViewById<TextView>(R.id.tv_oldphone).text.contains("13800000001"))
        assertEquals(screen.getString(com.lorvavik.jx.libmiddle.R.string.change_phonenumber),
            screen.findViewById<TextView>(com.lorvavik.jx.libmiddle.R.id.tv_childtitlebar_title).text.toString())
        assertEquals(listOf("请输入新手机号", "请输入验证码"),
            listOf(R.id.userphone, R.id.userVerifyCode).map { screen.findViewById<ClearEditTextWithText>(it).getEditText().hint.toString() })
        screen.type(R.id.userphone, "13900000002")
        // Asks for a code for the typed new phone; the guarded tap gets past the 2 s window.
        tap(screen.findViewById<TextView>(R.id.usergetCode))

        val sent = server.await(Urls.getInstance().URL_GETVERIFYNUM)!!.body
        assertTrue(sent, sent.contains("13900000002"))
    }

    @Test
    fun theChangePhoneScreenSendsACodeWithItsLeadingZero() {
        server.answer(Urls.getInstance().URL_GETVERIFYNUM, """{"meta":{"ecode":0,"emsg":""},"data":{"traceno":"t1"}}""")
        signIn()
        OkRouter.getInstance().build("/student/mine/changestuphoneumberactivity").withInt("type", 1).navigation(app)
        val screen = open(ChangeStuPhoneumberActivity::class.java, shadowOf(app).nextStartedActivity)
        screen.type(R.id.userphone, "13900000002")
        tap(screen.findViewById<TextView>(R.id.usergetCode))
        // The code button stays off once the code is sent.
        awaitAnswers { !screen.findViewById<TextView>(R.id.usergetCode).isEnabled }
        // The code starts with a zero, which has to survive into the request.
        screen.type(R.id.userVerifyCode, "0123")
        screen.findViewById<Button>(R.id.loginBtn).performClick()

        val sent = JSONObject(server.await(Urls.getInstance().PLUSAPI_USER_BINDPHONE)!!.body)
        // Compared as a string, so a conversion to a number that drops the zero would fail here;
        // traceno comes from the code reply.
        assertEquals("0123", sent.getString("code"))
        assertEquals("t1", sent.getString("traceno"))
    }

    @Test
    fun theDeepLearningChatLoadsThePointsChatPage() {
        signIn()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The id, level and tid set here must appear in the chat page's URL, and the title on the
        // screen.
        IMClientUtil.jumpToDeepLearningChatActivity(host, IMClientUtil.JumpDeepLearningChatInfo().apply {
            id = 7; level = 2; title = "分数"; tid = "t7"; type = 1
        })
        val chat = open(StudentDeepLearningChatActivity::class.java, shadowOf(host).nextStartedActivity)

        assertEquals("分数", chat.findViewById<TextView>(com.lorvavik.jx.libmiddle.R.id.tv_childtitlebar_title).text.toString())
        val url = shadowOf(chat.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // Checks each parameter on its own, so their order in the URL does not matter.
        assertTrue(url, url.contains("id=7") && url.contains("level=2") && url.contains("tid=t7"))
    }
}
