/*
 * Checks when StudentMirrorActivity shows its guide dialog: on the first opening for a student who
 * has not seen it, on each tap of 帮助, and not on a later opening. The guide-seen flag in
 * StudentMirrorGuideCache is reset by hand before the mirror opens. Robolectric's ShadowDialog
 * supplies the latest dialog and the count of shown dialogs, and the looper is advanced a second
 * between rounds so the help button accepts the next tap.
 */
package com.lorvavik.phone.student.module.find.ui.activity

import android.os.Looper
import android.view.View
import com.lorvavik.jx.R
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.main.logIn
import com.lorvavik.phone.common.module.main.logOut
import com.lorvavik.phone.student.module.find.StudentMirrorGuideCache
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class StudentMirrorActivityTest {

    /**
     * Logs out after each test so the next one logs in afresh.
     */
    @After
    fun loggedOut() = logOut()

    /** The mirror shows its guide once on its first opening; 帮助 shows it each time it is tapped; a tap on the guide closes it. */
    @Test
    fun theGuideShowsOnTheFirstOpeningAndOnEachHelp() = LocalHttpServer().use { server ->
        val main = logIn(Role.STUDENT, server)
        // The flag outlives earlier tests in this sandbox: this student has not seen the guide yet.
        StudentMirrorGuideCache.mirrorThreePicGuideArchive.value = false
        // The mirror is opened from the logged-in main screen, and its intent is taken from main's
        // shadow.
        main.findViewById<View>(R.id.cl_magic_mirror).performClick()
        val mirror = Robolectric.buildActivity(StudentMirrorActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // Round 0 checks the guide shown on opening, and rounds 1 and 2 check the one 帮助 opens.
        repeat(3) {
            if (it > 0) mirror.findViewById<View>(R.id.iv_help_tip).performClick()
            // Runs what the opening or the tap posted, so the dialog is showing before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            val guide = ShadowDialog.getLatestDialog()
            assertEquals(true, guide.isShowing)
            (guide.findViewById<View>(R.id.iv_guide).parent as View).performClick()
            assertEquals(false, guide.isShowing)
            // The button drops a tap within 500 ms of the last one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // Counts the dialogs shown so far, three guides among them.
        val shown = ShadowDialog.getShownDialogs().size
        // A second mirror built from the same intent must add no dialog, as the guide shows only
        // on the first opening.
        Robolectric.buildActivity(StudentMirrorActivity::class.java, mirror.intent).setup()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
