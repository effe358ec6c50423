/*
 * Tests the student mine tab: its head opens the student's own info screen, and a class code
 * scanned from the tab leads to the join confirmation. The first test builds the tab fragment
 * through P2M's StudentMine launcher inside a bare FragmentActivity. The second logs in against a
 * LocalHttpServer, opens the mine tab on the main screen and hands a scan result to
 * CommonScanActivity directly. The checks rest on the request body the server recorded and on the
 * started intents, and logOut runs after each test.
 */
package com.lorvavik.phone.student.module.mine

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.lib.common.MainTabConfig
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.main.awaitAnswers
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.openTab
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.common.module.scan.ui.activity.CommonScanActivity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.loading.Gloading
import com.lorvavik.phone.common.loading.adapter.GlobalAdapter
import com.lorvavik.phone.student.module.mine.p2m.api.StudentMine
import com.lorvavik.phone.student.module.mine.ui.activity.StudentMyClassJoinClassConfirmActivity
import com.lorvavik.phone.student.module.mine.ui.activity.StudentMyselfInfoActivity
import com.p2m.core.P2M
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
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class StudentMineFragmentTest {

    /**
     * Logs out after each test so the next one logs in afresh.
     */
    @After
    fun loggedOut() = logOut()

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
        // commitNow creates the view at once, so requireView() works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<android.view.View>(R.id.cl_head).performClick()
        // Runs what the click posted before the host's started intent is read.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(StudentMyselfInfoActivity::class.java.name, started.component!!.className)
        // Setting up an activity from the started intent shows the info screen can open from it,
        // and a crash here fails the test.
        Robolectric.buildActivity(StudentMyselfInfoActivity::class.java, started).setup().get()
    }

    /** A class code the student scans from the mine tab is asked about; the class told opens the join confirmation and the scan closes. */
    @Test
    fun aScannedClassCodeOpensTheJoinConfirmation() = LocalHttpServer().use { server ->
        server.answer("ok-student-middle/sapi/student/join_class/class_code_info", """{"meta":{"ecode":0},"data":{"class_name":"三年级1班"}}""")
        val main = logIn(Role.STUDENT, server)
        // Granted before the scan icon is tapped, as the scan screen uses the camera.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        // The scan icon belongs to the mine tab, so that tab is opened first.
        main.openTab(MainTabConfig.MINE)
        main.findViewById<android.view.View>(R.id.iv_scan).performClick()
        val scanning = Robolectric.buildActivity(CommonScanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // The scanned text goes straight to handleResult, so no camera frame is needed, and its
        // code value ABC123 is what the server must receive.
        scanning.handleResult("https://h5.test/join?okapp_comn_scan=1001&code=ABC123")

        // The code travels as encrypt_code in the request body, and await returns the recorded
        // request or null, which the !! turns into a failure.
        assertTrue(server.await("class_code_info")!!.body.contains("\"encrypt_code\":\"ABC123\""))
        // The scan screen finishes once the class info has come back.
        awaitAnswers { scanning.isFinishing }
        // The confirmation is started from the scan screen, so its intent is read from that
        // screen's shadow.
        val confirm = shadowOf(scanning).nextStartedActivity
        assertEquals(StudentMyClassJoinClassConfirmActivity::class.java.name, confirm.component!!.className)
        // The classInfo extra carries the class_name from the server answer.
        assertTrue(confirm.getStringExtra("classInfo")!!.contains("三年级1班"))
    }
}
