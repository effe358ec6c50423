package com.lorvavik.phone.student.module.mine

import androidx.fragment.app.FragmentActivity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMine
import com.lorvavik.phone.student.module.mine.ui.activity.StudentMyselfInfoActivity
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

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class StudentMineFragmentTest {

    /**
     * The student's mine tab comes from its P2M launcher (the loading adapter set as the main
     * module's init sets it); a tap on the head opens the student's own info screen, which opens.
     */
    @Test
    fun theHeadOpensTheStudentsOwnInfo() {
        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        Gloading.initDefault(GlobalAdapter())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = P2M.launcherOf(StudentMine::class.java).fragmentOfStudentMine.navigation()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<android.view.View>(R.id.cl_head).performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(StudentMyselfInfoActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(StudentMyselfInfoActivity::class.java, started).setup().get()
    }
}
