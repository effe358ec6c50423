/*
 * Tests what tapping a point in the deep-learning unable list does and what a refused list shows.
 * showOne clears the fragment's presenter, hands it one point directly and taps the first row, so
 * the first two tests need no server; a ready service opens the chat with the point's id, level
 * and teacher id, and an unready one shows a notice dialog. The third test answers the list
 * request with an error and no data and waits for the empty page.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.view

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.module.student.R
import com.lorvavik.jx.module.student.activity.StudentDeepLearningChatActivity
import com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model.bean.DeepLearningUnableBean
import com.lorvavik.phone.common.module.main.awaitAnswers
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeepLearningUnableFragmentTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startJx() {
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        OkRouter.init(app)
    }

    /**
     * point(7, 1) gives k_level "2L", which the chat intent carries as level 2, and teacher_id
     * "t7", carried as the tid extra; hasServer 1 or 0 chooses chat or notice.
     */
    private fun point(id: Int, hasServer: Int) = DeepLearningUnableBean.Kp().apply {
        k_id = id
        k_name = "知识点$id"
        k_level = "2L"
        k_type = 1
        ksu_info = DeepLearningUnableBean.Kp.Ksuinfo().apply {
            has_server = hasServer
            teacher_id = "t$id"
        }
    }

    /** The list with one point, as the presenter hands it over; no request is made. */
    private fun showOne(kp: DeepLearningUnableBean.Kp): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DeepLearningUnable_Fragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.setPresenterNull()
        // count 1 matches the single point added to list.
        fragment.setDataAndUpateUI(DeepLearningUnableBean().apply { list.add(kp); count = 1 }, false)
        shadowOf(Looper.getMainLooper()).idle()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first child is the row of the only point; the idle after the click runs what it
        // posted.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    @Test
    fun aPointWithItsServiceOpensItsDeepLearningChat() {
        val host = showOne(point(7, hasServer = 1))

        val started = shadowOf(host).nextStartedActivity
        assertEquals(StudentDeepLearningChatActivity::class.java.name, started.component!!.className)
        assertEquals(7, started.getIntExtra("id", 0))
        assertEquals(2, started.getIntExtra("level", 0))
        assertEquals("t7", started.getStringExtra("tid"))
    }

    @Test
    fun aPointWhoseServiceIsNotReadyShowsTheNoticeInsteadOfTheChat() {
        val host = showOne(point(8, hasServer = 0))

        // No start was recorded; the notice is the latest dialog and is showing.
        assertNull(shadowOf(host).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aListRefusedWithoutDataShowsTheEmptyPage() {
        // Starting the app against this server sends the fragment's list request to it.
        LocalHttpServer().use { server ->
            SignedInParent.startApp(server, student = true)
            // What the server answers an expired log-in: an error code and no data.
            server.answer(Urls.getInstance().PLUSAPI_DEEPSTUDY_GETLIST, """{"meta":{"ecode":1,"emsg":"登录已过期"}}""")
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val fragment = DeepLearningUnable_Fragment()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            // await returns null when no request came, so this checks the fragment asked for the
            // list on its own.
            assertNotNull(server.await(Urls.getInstance().PLUSAPI_DEEPSTUDY_GETLIST))
            val title = fragment.requireView().findViewById<TextView>(R.id.tv1)
            // Waits for the empty page's title to be filled, which happens after the refusal is
            // handled.
            awaitAnswers { title.text.isNotEmpty() }
            assertEquals("暂时还没有新的知识点", title.text.toString())
        }
    }
}
