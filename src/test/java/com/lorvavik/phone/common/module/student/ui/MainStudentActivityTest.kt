/*
 * Starts the student's main screen through the Student module launcher and checks its bottom bar
 * and the first tab shown. The launch goes out from a bare host activity, and the recorded intent
 * builds MainStudentActivity. Its single fragment holds the tab fragments as children, which the
 * test inspects through the child fragment manager.
 */
package com.lorvavik.phone.common.module.student.ui

import android.view.ViewGroup
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.common.module.student.R
import com.lorvavik.phone.common.module.student.p2m.api.Student
import com.lorvavik.phone.common.widgets.OKFragmentTabBar
import com.lorvavik.phone.student.module.find.ui.StudentFindFragment
import com.p2m.core.P2M
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class MainStudentActivityTest {

    /**
     * The student's main screen, as the Student module's launcher starts it, holds the tabs of the
     * modules the student module depends on, with the find tab shown first.
     */
    @Test
    fun theStudentMainOpensWithItsTabs() {
        val app = RuntimeEnvironment.getApplication()
        // P2M is initialised before the launcher is asked for, and Gloading gets its default
        // adapter before any screen is made.
        P2M.init(app)
        Gloading.initDefault(GlobalAdapter())
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // The channel hands the intent to the host, so the start is recorded instead of running.
        P2M.launcherOf(Student::class.java).activityOfMainStudent.launchChannel { host.startActivity(it) }.navigation()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(MainStudentActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(MainStudentActivity::class.java, started).setup().get()

        val tabBar = activity.findViewById<OKFragmentTabBar>(R.id.student_bottom_tab_bar)
        // There must be five tab views, one for each key listed below; a missing key is named in
        // the failure message.
        assertEquals(5, tabBar.childCount)
        listOf(MainTabConfig.FIND, MainTabConfig.AI_SERVICE, MainTabConfig.SHOP, MainTabConfig.MESSAGE, MainTabConfig.MINE)
            .forEach { assertTrue(it.key, tabBar.getTabViewByKey(it.key) != null) }
        // single fails unless the activity holds exactly one fragment, and that one must be the
        // StudentMainFragment.
        val main = activity.supportFragmentManager.fragments.single() as StudentMainFragment
        // Only visible child fragments count, so tabs added but hidden don't satisfy the check.
        val shown = main.childFragmentManager.fragments.filter { it.isVisible }
        assertTrue(shown.toString(), shown.any { it is StudentFindFragment })
        // The container must hold views, which shows that a tab's content was actually attached.
        assertTrue(activity.findViewById<ViewGroup>(R.id.student_container).childCount > 0)
    }
}
