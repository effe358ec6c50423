/*
 * Checks that the student find tab, built through P2M's launcher for the StudentFind API, starts
 * StudentMirrorActivity when its magic-mirror entry is tapped. The fragment is hosted in a bare
 * FragmentActivity and committed with commitNow, so its view exists before the click, and the
 * start is then read from the host's shadow.
 */
package com.lorvavik.phone.student.module.find.ui

import androidx.fragment.app.FragmentActivity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.student.module.find.R
import com.lorvavik.phone.student.module.find.p2m.api.StudentFind
import com.lorvavik.phone.student.module.find.ui.activity.StudentMirrorActivity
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
class StudentFindFragmentTest {

    /** The student's find tab, from its P2M launcher, opens the magic mirror. */
    @Test
    fun theFindTabOpensTheMirror() {
        P2M.init(RuntimeEnvironment.getApplication())
        // Sets the loading adapter before the fragment is created, as the main module's init
        // would.
        Gloading.initDefault(GlobalAdapter())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = P2M.launcherOf(StudentFind::class.java).fragmentOfStudentFind.navigation()
        // commitNow makes requireView() usable on the next line, while a plain commit would leave
        // the view uncreated until the looper runs.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<android.view.View>(R.id.cl_magic_mirror).performClick()
        // Lets anything the click posted run before the started intent is read from the host.
        ShadowLooper.idleMainLooper()

        assertEquals(StudentMirrorActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
