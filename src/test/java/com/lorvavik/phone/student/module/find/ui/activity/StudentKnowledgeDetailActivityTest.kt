/*
 * Runs the student knowledge-point detail screen against a `LocalHttpServer`, logged in as a
 * student through `logIn`, with `logOut` after each test. The server records what was asked in
 * `asked` (paths), `bodies` (body by path) and `requests` (path and body), so the tests check
 * which point id a request carried. Screens are reached either through the magic-mirror flow or
 * through `openThis`, and each is built from the main activity's next started intent. The print
 * tests walk the window's view tree to find the question `WebView`s, trigger print from the title
 * bar's popup, and check the JavaScript sent, the screens started and the listeners registered
 * with `KnowledgePointSujectPrintHelper`.
 */
package com.lorvavik.phone.student.module.find.ui.activity

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointListHelper
import com.lorvavik.phone.app.lib.common.mirror.KnowledgePointSujectPrintHelper
import com.lorvavik.phone.app.lib.common.web.JSInterface
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.student.module.find.ui.StudentKnowledgePointRelationFragment
import com.lorvavik.phone.student.module.find.ui.activity.printer.PrintDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class StudentKnowledgeDetailActivityTest {

    @After
    fun loggedOut() = logOut()

    /** The print menu drops a tap that comes within 500 ms (wall clock) of the last one, in any test. */
    private fun View.tap() {
        // 600 ms clears the 500 ms window with 100 ms to spare, and makes each tap that much
        // slower.
        Thread.sleep(600)
        performClick()
    }

    /** A point of the mirror's knowledge list opens its wrong questions; the title drops down its related points. */
    @Test
    fun aListedPointOpensItsWrongQuestionsAndRelatedPoints() = LocalHttpServer().use { server ->
        val mirrorKeys = "ok-app-web/v1/magicMirror/mirrorKlist"
        server.answer("ok-app-web/v1/magicMirror/subjectList", """{"code":0,"data":{"list":[{"subjectId":2,"subjectName":"数学"}]}}""")
        // `mirrorKlist` answers skid 30 and `centerKlist` answers skid 31. The wrong-question
        // request is later expected to carry 31, so the list dialog's rows come from
        // `centerKlist`.
        server.answer(mirrorKeys, """{"code":0,"data":{"list":[{"color":1,"skid":30,"skname":"整数"}]}}""")
        server.answer("ok-app-web/v1/magicMirror/centerKlist", """{"code":0,"data":{"list":[{"color":2,"skid":31,"skname":"分数"}],"pageSize":20}}""")
        val main = logIn(Role.STUDENT, server)
        main.findViewById<View>(R.id.cl_magic_mirror).performClick()
        val mirror = Robolectric.buildActivity(StudentMirrorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The subject list must have loaded before the knowledge-point button is used.
        awaitAnswers { mirror.viewModel.currentSubjectId.value != null }

        mirror.findViewById<View>(R.id.iv_knowledge_points).performClick()
        val dialog = KnowledgePointListHelper.knowledgePointListDialog!!
        // The system makes the shown dialog's window visible (Robolectric leaves it gone); the list loads while visible.
        awaitAnswers { dialog.window!!.decorView.isAttachedToWindow }
        dialog.window!!.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        val points = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        awaitAnswers { points.childCount > 0 }
        points.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(StudentKnowledgeDetailActivity::class.java, shadowOf(mirror).nextStartedActivity).setup().get()
        // `bodies` is keyed by path, so this waits until that request has been sent at least once.
        awaitAnswers { server.bodies.containsKey("ok-app-web/v1/magicMirror/getWrongQuestionListBySkid") }
        assertTrue(server.bodies["ok-app-web/v1/magicMirror/getWrongQuestionListBySkid"]!!.contains("31"))

        detail.titleLayout!!.titleTextView.performClick()
        // The mirror screen already asked `mirrorKlist` once, so a count above 1 means the title
        // tap asked again.
        awaitAnswers { server.asked.count { it == mirrorKeys } > 1 }
        assertTrue(detail.supportFragmentManager.fragments.any { it is StudentKnowledgePointRelationFragment })
        // The newest `mirrorKlist` request must carry the shown point, 31, to fetch its related
        // points.
        assertTrue(server.requests.last { it.path.endsWith(mirrorKeys) }.body.contains("31"))
    }

    /** Turned while its related points show, the screen still opens a tapped related point's wrong questions. */
    @Test
    fun aRelatedPointTappedAfterATurnOpensItsWrongQuestions() = LocalHttpServer().use { server ->
        val wrongQuestions = "ok-app-web/v1/magicMirror/getWrongQuestionListBySkid"
        // Only the related-points list is answered, so the first related row is skid 30.
        server.answer("ok-app-web/v1/magicMirror/mirrorKlist", """{"code":0,"data":{"list":[{"color":1,"skid":30,"skname":"整数"}]}}""")
        val main = logIn(Role.STUDENT, server)
        StudentKnowledgeDetailActivity.openThis(main, 2L, 7L, 31L, "分数", 2)
        val controller = Robolectric.buildActivity(StudentKnowledgeDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // The related points are opened before the turn, so the recreated screen must bring them
        // back.
        controller.get().titleLayout!!.titleTextView.performClick()

        // `recreate()` destroys and rebuilds the activity as a configuration change would;
        // `single()` fails if the restored fragment is missing or duplicated.
        val detail = controller.recreate().get()
        val relation = detail.supportFragmentManager.fragments.filterIsInstance<StudentKnowledgePointRelationFragment>().single()
        val points = relation.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        awaitAnswers { points.childCount > 0 }
        // Counts the requests made before the tap, so only a request caused by the tap ends the
        // wait.
        val asked = server.asked.count { it == wrongQuestions }
        points.getChildAt(0).performClick()

        awaitAnswers { server.asked.count { it == wrongQuestions } > asked }
        // The tapped related row is skid 30, which the newest wrong-question request must carry.
        assertTrue(server.requests.last { it.path.endsWith(wrongQuestions) }.body.contains("30"))
    }

    /** The print button of a point's wrong question asks what to print; 打印题目 asks the shown question's page for its print data. */
    @Test
    fun thePrintButtonAsksTheShownQuestionToPrint() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/getWrongQuestionListBySkid", """{"code":0,"data":{"questionURLList":[{"questionId":5,"questionURL":"https://h5.test/q5"}],"pageSize":10}}""")
        val main = logIn(Role.STUDENT, server)
        StudentKnowledgeDetailActivity.openThis(main, 2L, 7L, 31L, "分数", 2)
        val detail = Robolectric.buildActivity(StudentKnowledgeDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Depth-first search that returns the first `WebView` found, or null when there is none
        // yet.
        fun page(v: View = detail.window.decorView): WebView? =
            v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { page(g.getChildAt(it)) } }
        // The print button must be visible and a question page must exist before printing is
        // tried.
        awaitAnswers { detail.titleLayout!!.print.visibility == View.VISIBLE && page() != null }

        detail.titleLayout!!.print.performClick()
        // The popup is read through the application's shadow; its `tv_subject` entry is the
        // print-question choice.
        val popup = shadowOf(detail.application).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_subject)
        assertEquals("打印题目", popup.text.toString())
        popup.tap()

        // Expects message code 10001 with `id` 5, the `questionId` from the canned answer, and
        // `print` 0, evaluated on the shown page.
        assertEquals("""javascript:onNativeMessage({"code":10001,"data":{"id":5,"print":0}})""", shadowOf(page()).lastEvaluatedJavascript)
    }

    /** With two wrong questions loaded, the print data the shown question's page sends opens one print-detail screen. */
    @Test
    fun aPrintedQuestionOpensOnePrintScreen() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/getWrongQuestionListBySkid",
            """{"code":0,"data":{"questionURLList":[{"questionId":5,"questionURL":"https://h5.test/q5"},{"questionId":6,"questionURL":"https://h5.test/q6"}],"pageSize":10}}""")
        val main = logIn(Role.STUDENT, server)
        StudentKnowledgeDetailActivity.openThis(main, 2L, 7L, 31L, "分数", 2)
        val detail = Robolectric.buildActivity(StudentKnowledgeDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Collects every `WebView` in the tree; with two questions loaded there should be two.
        fun pages(v: View = detail.window.decorView): List<WebView> =
            if (v is WebView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { pages(g.getChildAt(it)) } }.orEmpty()
        awaitAnswers { detail.titleLayout!!.print.visibility == View.VISIBLE && pages().size == 2 }

        detail.titleLayout!!.print.performClick()
        shadowOf(detail.application).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_subject).tap()
        (shadowOf(pages().first()).getJavascriptInterface("okay") as JSInterface).sendMessage(5012, "data:image/png;base64,iVBORw0KGgo=", "")

        // Drains the started intents until none remain. A print-detail screen started once per
        // listening page would show up here as more than one.
        val started = generateSequence { shadowOf(detail).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(1, started.count { it == PrintDetailsActivity::class.java.name })
    }

    /** Closed, the screen leaves none of its question pages listening for print data. */
    @Test
    fun aClosedScreenLeavesNoQuestionPageListeningForPrintData() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/getWrongQuestionListBySkid",
            """{"code":0,"data":{"questionURLList":[{"questionId":5,"questionURL":"https://h5.test/q5"},{"questionId":6,"questionURL":"https://h5.test/q6"}],"pageSize":10}}""")
        val main = logIn(Role.STUDENT, server)
        // `orEmpty()` counts a null listener collection as 0.
        fun listening() = KnowledgePointSujectPrintHelper.listeners.orEmpty().size
        // A baseline is taken because other screens may already have listeners registered.
        val before = listening()
        StudentKnowledgeDetailActivity.openThis(main, 2L, 7L, 31L, "分数", 2)
        val detail = Robolectric.buildActivity(StudentKnowledgeDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // One listener is expected for each of the two question pages.
        awaitAnswers { listening() == before + 2 }
        assertEquals(before + 2, listening())

        // Runs the screen's teardown in lifecycle order; every listener it added must be gone
        // afterwards.
        detail.pause().stop().destroy()
        assertEquals(before, listening())
    }
}
