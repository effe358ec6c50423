/*
 * Robolectric tests of the parent find tab's mirror flow against a LocalHttpServer. Each test
 * scripts the subjectList and mirrorKlist answers, logs in as a parent with child uid 9, taps the
 * 魔镜 row and builds ParentMirrorActivity from the intent the main screen queued. awaitAnswers
 * holds each test until the subject title has been filled from the server. The user is logged out
 * after every test so the next one starts without a login.
 */
package com.lorvavik.phone.parent.module.find.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.widgets.skin.list.ListMineItem
import com.lorvavik.phone.parent.module.find.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ParentMirrorActivityTest {

    /**
     * Runs after each test, pass or fail, so the logged-in parent does not carry into the next
     * test.
     */
    @After
    fun loggedOut() = logOut()

    /** The find tab's 魔镜 row opens the mirror on the child's first subject; its search opens the subject's search. */
    @Test
    fun theFindTabsMirrorShowsTheSubjectAndSearchesIt() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/subjectList", """{"code":0,"data":{"list":[{"subjectId":2,"subjectName":"数学"}]}}""")
        // Only the first subject (id 2, 数学) is checked. The knowledge-point entry gives
        // mirrorKlist a non-empty answer.
        server.answer("ok-app-web/v1/magicMirror/mirrorKlist", """{"code":0,"data":{"list":[{"color":1,"skid":31,"skname":"分数"}]}}""")
        val main = logIn(Role.PARENT, server, childUid = 9L)

        val row = main.findViewById<ListMineItem>(R.id.cl_magic_mirror)
        assertEquals("魔镜", row.title.text.toString())
        row.performClick()
        // Robolectric records started activities without launching them, so the mirror is built
        // from the intent the row click queued on the main activity.
        val mirror = Robolectric.buildActivity(ParentMirrorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val subject = mirror.findViewById<TextView>(R.id.tv_subject_title)
        // The title is filled when the scripted subjectList answer arrives, which happens
        // asynchronously, so the test waits for non-empty text before asserting.
        awaitAnswers { subject.text.isNotEmpty() }
        assertEquals("数学", subject.text.toString())

        mirror.findViewById<TextView>(R.id.iv_mirror_search).performClick()
        val search = shadowOf(mirror).nextStartedActivity
        assertEquals(KSearchActivity::class.java.name, search.component!!.className)
        // The search must carry the chosen subject's id 2 as the Long "input" extra. The 0 is only
        // the fallback for a missing extra, which would fail the assert.
        assertEquals(2L, search.getLongExtra("input", 0L))
    }

    /** The subject picker lists every subject of the child: 英语, the second, is chosen. */
    @Test
    fun theSubjectPickerChoosesTheSecondSubject() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/subjectList", """{"code":0,"data":{"list":[{"subjectId":2,"subjectName":"数学"},{"subjectId":3,"subjectName":"英语"}]}}""")
        // An empty knowledge-point list keeps this test on the subject picker alone.
        server.answer("ok-app-web/v1/magicMirror/mirrorKlist", """{"code":0,"data":{"list":[]}}""")
        val main = logIn(Role.PARENT, server, childUid = 9L)
        main.findViewById<ListMineItem>(R.id.cl_magic_mirror).performClick()
        val mirror = Robolectric.buildActivity(ParentMirrorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val subject = mirror.findViewById<TextView>(R.id.tv_subject_title)
        awaitAnswers { subject.text.isNotEmpty() }

        mirror.findViewById<View>(R.id.ll_subject_layout).performClick()
        // Idling runs the posted work that shows the picker dialog.
        shadowOf(Looper.getMainLooper()).idle()
        // The local helper flattens a view tree depth-first, the view itself first, so the whole
        // dialog hierarchy can be searched by text. The click then goes to the 英语 text view's
        // parent, the row that holds it.
        fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()
        (ShadowDialog.getLatestDialog().window!!.decorView.all().first { it is TextView && it.text.toString() == "英语" }.parent as View).performClick()

        // The same title view read earlier must now show 英语; no further server call is awaited.
        assertEquals("英语", subject.text.toString())
    }
}
