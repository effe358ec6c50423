/*
 * Robolectric tests of the parent's child-file flows from the mine tab, driven by taps through
 * tap(). tap() waits out the screens' click guard before each click and lets a second of
 * main-looper time pass after it. childFile logs in a childless parent and opens the question
 * screen, and started() follows the intents the screens queue to build each next screen. The tests
 * register a new child, read a bound child's file and relate an existing account, checking the
 * bodies the LocalHttpServer recorded and the child uid left in UserInfoHelp.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.app.Activity
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.ParentRegisterChildActivity
import com.lorvavik.phone.common.module.account.ui.ParentRegisterStudentSuccessActivity
import com.lorvavik.phone.common.module.account.ui.RelationChildActivity
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// Its own sandbox, so the modules start with this test's application (the consult screen keeps its wall clock).
@Config(application = TestBigApp::class, instrumentedPackages = ["com.lorvavik.phone.parent.module.mine.ui.activity.device"])
class ConsultRelationActivityTest {

    /**
     * Logging out after each test keeps the child uid a test sets from reaching the next test.
     */
    @After
    fun loggedOut() = logOut()

    /** The screens drop a click within 500 ms (wall clock) of the last one; a row's click is on its content. */
    private fun View.tap() {
        // 600 ms is longer than the 500 ms window, so consecutive taps in one test each count.
        // Robolectric's looper clock does not move the wall clock, so a real sleep is needed.
        Thread.sleep(600)
        (if (this is ViewGroup && !hasOnClickListeners()) getChildAt(0) else this).performClick()
        // Advancing the main looper by one second runs work the click posted with delays of up to
        // that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** The first activity of [type] started since the last look, created as the host would. */
    private fun <T : Activity> started(type: Class<T>): T = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .first { it.component!!.className == type.name }.let { Robolectric.buildActivity(type, it).setup().get() }

    /** The parent, logged in with no child, opens the child file from the mine tab: the screen asking whether the child has an account. */
    private fun childFile(server: LocalHttpServer): ConsultRelationActivity {
        val main = logIn(Role.PARENT, server)
        // The tab is tapped the way a user would tap it, through tap(), so the tab bar's own click
        // handling and the click guard both apply.
        main.findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar).getTabViewByKey(MainTabConfig.MINE.key)!!.tap()
        // Laying out at 1000x1000 creates the feature rows; row 0 is the child file.
        val features = main.findViewById<RecyclerView>(R.id.rv_parent_features).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        features.getChildAt(0).tap()
        return started(ConsultRelationActivity::class.java)
    }

    /** A parent without a child opens the child file from the mine tab, says the child has no account and registers one; the question closes under the success. */
    @Test
    fun aParentRegistersAChildFromTheMineTab() = LocalHttpServer().use { server ->
        server.answer("ok-student-middle/sapi/platform/app_config/org_stage_grade",
            """{"meta":{"ecode":0},"data":{"list":[{"id":1,"name":"小学","grade_info":[{"id":3,"name":"三年级","grade_info":[{"id":31,"name":"1班"}]}]}]}}""")
        // The grade tree (stage 1, grade 3, class 31) supplies the ids the form's pickers submit.
        // createStudent answers systemId 42, which becomes the stored uid and the number in the
        // success text.
        server.answer("ok-app-web/v1/user/createStudent", """{"meta":{"ecode":0},"data":{"systemId":42,"name":"小明"}}""")
        val question = childFile(server)
        question.binding.rlAccountNo.tap()
        val form = started(ParentRegisterChildActivity::class.java)
        // Waiting for the grade request keeps the grade picker from opening before its data has
        // come.
        server.await("org_stage_grade")
        form.binding.tfStudentName.input.setText("小明")
        form.binding.liStudentSex.tap()
        // The sex choice is a popup window, found through the application's latest popup. Choosing
        // ot_male must send gender "1".
        shadowOf(form.application).latestPopupWindow.contentView.findViewById<View>(R.id.ot_male).tap()
        // Each picker opens on tap and is confirmed by the view tagged submit. The submitted
        // values, checked below, must be grade 3, class type 31, stage 1 and region 110101.
        for (row in listOf(form.binding.liStudentGrade, form.binding.liStudentRegion)) {
            row.tap()
            form.window.decorView.findViewWithTag<View>("submit").tap()
        }
        form.binding.commitBtn.tap()

        val sent = server.await("createStudent")!!.body
        // Each fragment is checked separately, with the fragment itself as the failure message, so
        // field order and any other fields in the body do not matter.
        listOf("\"name\":\"小明\"", "\"gender\":\"1\"", "\"gradeId\":3", "\"stageId\":1", "\"stuClassType\":31", "\"regionCode\":110101")
            .forEach { assertTrue(it, sent.contains(it)) }
        awaitAnswers { form.isFinishing }
        // The success screen is built only after the form finishes, and by then the question
        // screen must be finishing too.
        val success = started(ParentRegisterStudentSuccessActivity::class.java)
        assertTrue(question.isFinishing)
        assertEquals(42L, UserInfoHelp.getParentUserInfo()?.childUid)
        assertEquals("孩子账号创建成功，账号：42", success.binding.registerStudentSuccessTextView.text.toString())
    }

    /** A parent with a bound child opens the child file from the mine tab: the server's answer for that child fills its rows. */
    @Test
    fun aParentSeesTheBoundChildsFileFromTheMineTab() = LocalHttpServer().use { server ->
        server.answer("plus-okay-middle/sapi/student/info/record",
            """{"meta":{"ecode":0},"data":{"gender":"2","stageName":"小学","gradeName":"三年级","regionName":"东城区","relative":"2"}}""")
        server.answer("ok-app-web/v1/user/getUserInfo", """{"meta":{"ecode":0},"data":{"childId":42}}""")
        val main = logIn(Role.PARENT, server, childUid = 42L)
        main.findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar).getTabViewByKey(MainTabConfig.MINE.key)!!.tap()
        val features = main.findViewById<RecyclerView>(R.id.rv_parent_features).apply { measure(1000, 1000); layout(0, 0, 1000, 1000) }
        features.getChildAt(0).tap()
        val file = started(ChildSelfInfoActivity::class.java).binding

        // The record request must carry studentId 42. \W+ accepts any punctuation between the name
        // and the value, so both JSON and form encodings match.
        assertTrue(Regex("studentId\\W+42").containsMatchIn(server.await("info/record")!!.body))
        awaitAnswers { file.okayBtnRelation.getTextRight().text.isNotEmpty() }
        // The codes gender "2" and relative "2" must show as 女 and 妈妈, and the stage and grade
        // names are joined with one space.
        assertEquals(listOf("女", "小学 三年级", "东城区", "妈妈"),
            listOf(file.okayBtnSex, file.okayBtnGrade, file.okayBtnRegion, file.okayBtnRelation).map { it.getTextRight().text.toString() })
    }

    /** The child already has an account: the parent relates it (关联孩子, a 48dp button) by the child's OK account and password and then holds that child; the question closes with it. */
    @Test
    fun aParentRelatesAChildWhoHasAnAccount() = LocalHttpServer().use { server ->
        server.answer("plus-okay-middle/sapi/plusapi/passport/user_key", """{"meta":{"ecode":0},"data":{"key":"k3y4des8"}}""")
        // bindall answers childid "43", which must become the parent's child uid as the Long 43.
        server.answer("plus-okay-middle/sapi/plusapi/user/bindall", """{"meta":{"ecode":0},"data":{"childid":"43","name":"小红"}}""")
        val question = childFile(server)
        question.binding.rlAccountYes.tap()
        val relate = started(RelationChildActivity::class.java)
        assertEquals("关联孩子", relate.binding.titleLayout.titleTextView.text.toString())
        // The button height must equal 48dp converted with the display density and truncated to
        // int.
        assertEquals((48 * relate.resources.displayMetrics.density).toInt(), relate.binding.btnRelation.height)
        relate.binding.studentAccountParent.input.setText("43")
        relate.binding.studentPasswordParent.input.setText("Abcd1234")
        // The password field must mask its input: the text class combined, by or, with the
        // password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, relate.binding.studentPasswordParent.input.inputType)
        relate.binding.btnRelation.tap()

        // The typed account 43 must go out as studentid.
        assertTrue(server.await("bindall")!!.body.contains("\"studentid\":\"43\""))
        // Both screens close, so the wait covers the relate screen and the question screen behind
        // it.
        awaitAnswers { relate.isFinishing && question.isFinishing }
        assertTrue(question.isFinishing)
        assertEquals(43L, UserInfoHelp.getParentUserInfo()?.childUid)
    }
}
