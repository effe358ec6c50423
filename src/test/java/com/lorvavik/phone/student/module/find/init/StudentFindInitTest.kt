/*
 * Checks, in a Robolectric sandbox whose application is TestBigApp, that a recognised-question
 * result sent through sendDiscernProblemResult reaches the student find module and starts
 * StudentWrongAnswerWebActivity. The steps must run in order. P2M.init starts the modules, the
 * result JSON is sent, and the main looper is drained so the start it posted happens. The started
 * intent is then built into a real activity, whose KnowledgeDetailTitle must show the payload's
 * kname.
 */
package com.lorvavik.phone.student.module.find.init

import android.view.ViewGroup
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.mirror.widget.KnowledgeDetailTitle
import com.lorvavik.phone.common.module.scan.sendDiscernProblemResult
import com.lorvavik.phone.student.module.find.ui.wrongtopic.StudentWrongAnswerWebActivity
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** In a sandbox of its own, so the modules start with this test's application. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class, instrumentedPackages = ["com.lorvavik.phone.student.module.find.init"])
class StudentFindInitTest {

    /**
     * A question the scan recognised opens its wrong-answer page, titled with the question's
     * knowledge point.
     */
    @Test
    fun aRecognisedQuestionOpensItsWrongAnswerPage() {
        val app = RuntimeEnvironment.getApplication()
        // Modules are started before anything is sent, so the find module exists when the result
        // arrives.
        P2M.init(app)

        sendDiscernProblemResult("""{"url":"about:blank","query":{"kname":"分数的加减","qid":"7"}}""")
        // Runs whatever the send posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(StudentWrongAnswerWebActivity::class.java.name, started.component!!.className)
        assertEquals("about:blank", started.getStringExtra("url"))
        // The intent the module produced is built into a real activity, so its layout is inflated
        // and its title set.
        val activity = Robolectric.buildActivity(StudentWrongAnswerWebActivity::class.java, started).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // Only the direct children of the content root are searched, and single() fails when there
        // is no KnowledgeDetailTitle or more than one.
        val title = (0 until root.childCount).map(root::getChildAt).filterIsInstance<KnowledgeDetailTitle>().single()
        assertEquals("分数的加减", title.titleTextView.text.toString())
    }
}
