/*
 * Drives KSearchActivity against a LocalHttpServer that answers the magic-mirror endpoints with
 * canned JSON. One test walks from the logged-in student's main screen through the mirror's search
 * icon to the search page and checks its recommended-points fragment. The other starts the search
 * page directly, runs a keyword search, then asks the view model for a second page. Both tests
 * wait with awaitAnswers for the asynchronous loads, and the @After hook logs out so the next test
 * starts without a login.
 */
package com.lorvavik.phone.student.module.find.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.android.PageState
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.widgets.flow.FlowView
import com.lorvavik.phone.student.module.find.model.viewmodel.KSearchViewModel
import com.lorvavik.phone.student.module.find.ui.activity.StudentMirrorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class KSearchActivityTest {

    /**
     * Runs after every test, so one test's login cannot carry into the next in the same sandbox.
     */
    @After
    fun loggedOut() = logOut()

    /** The mirror's 查一查 opens on the subject's recommended points, under their title 推荐知识点, beside a back arrow that shows. */
    @Test
    fun theMirrorsSearchShowsTheRecommendedPointsUnderTheirTitle() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/subjectList", """{"code":0,"data":{"list":[{"subjectId":2,"subjectName":"数学"}]}}""")
        // The keyword answer's single item, skname 方程, is enough to make the recommended FlowView
        // non-empty.
        server.answer("ok-app-web/v1/magicMirror/searchbykeyword", """{"code":0,"data":{"list":[{"color":1,"skid":40,"skname":"方程"}]}}""")
        val main = logIn(Role.STUDENT, server)
        main.findViewById<View>(R.id.cl_magic_mirror).performClick()
        val mirror = Robolectric.buildActivity(StudentMirrorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The mirror takes its subject from the subjectList answer, so the search icon is tapped
        // only after a subject id is set.
        awaitAnswers { mirror.viewModel.currentSubjectId.value != null }

        mirror.findViewById<View>(R.id.iv_mirror_search).performClick()
        val search = Robolectric.buildActivity(KSearchActivity::class.java, shadowOf(mirror).nextStartedActivity).setup().get()
        // single() fails if the search page holds no KRecommendFragment or more than one.
        val recommend = search.supportFragmentManager.fragments.filterIsInstance<KRecommendFragment>().single().requireView()
        awaitAnswers { recommend.findViewById<FlowView>(R.id.container).adapter!!.itemCount > 0 }

        val title = recommend.findViewById<TextView>(R.id.title)
        assertEquals("推荐知识点", title.text.toString())
        // isShown alone would pass for a view of zero width, so the laid-out width is checked too.
        assertEquals(true, title.isShown && title.width > 0)
        assertEquals(true, search.findViewById<ImageView>(R.id.search_back).drawable != null)
    }

    /** A load-more page as long as the page size leaves the results open for the next page. */
    @Test
    fun aFullLoadMorePageLeavesMoreToLoad() = LocalHttpServer().use { server ->
        server.answer("ok-app-web/v1/magicMirror/searchbykeyword", """{"code":0,"data":{"list":[{"color":1,"skid":40,"skname":"方程"}],"pageSize":1}}""")
        val main = logIn(Role.STUDENT, server)
        // Starts the search page without the mirror; the input extra is a Long, 2L.
        val search = Robolectric.buildActivity(KSearchActivity::class.java, Intent(main, KSearchActivity::class.java).putExtra("input", 2L)).setup().get()
        search.findViewById<EditText>(R.id.input).setText("方程")
        search.findViewById<View>(R.id.search_button_search).performClick()
        val viewModel = ViewModelProvider(search)[KSearchViewModel::class.java]
        // searchMore is only called once the first page has reached PageState.Success.
        awaitAnswers { viewModel.pageState.value is PageState.Success<*> }

        viewModel.searchMore()
        awaitAnswers { viewModel.moreSuccess.value != null }
        // With pageSize 1 and one item returned, the page is full, so moreNoMore stays false and
        // more can be loaded.
        assertEquals(false, viewModel.moreNoMore.value)
    }
}
