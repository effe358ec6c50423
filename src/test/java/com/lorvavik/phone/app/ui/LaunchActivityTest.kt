/*
 * Starts LaunchActivity and drives its protocol dialogs. shownDialog takes the latest dialog and
 * asserts that it is showing; click clicks a view by id, idles the main looper and returns the
 * view's text. The tests cover agreeing, refusing and then viewing the protocol again, and
 * agreeing to a pending update. In each case they check the ProtocolCache archives and whether the
 * launcher finishes.
 */
package com.lorvavik.phone.app.ui

import android.app.Dialog
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.common.module.account.ui.RoleSelectActivity
import com.lorvavik.phone.common.module.account.ui.interceptors.LoginRoleSelectInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class LaunchActivityTest {

    /** The protocol archives are objects that outlive one test: each test starts with nothing agreed. */
    @Before
    fun nothingAgreedYet() {
        ProtocolCache.firstAgreedArchive.value = false
        ProtocolCache.hasUpdateArchive.value = false
        LoginRoleSelectInterceptor.loginSelectRole = null
    }

    private fun shownDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    private fun Dialog.click(id: Int): String {
        val view = findViewById<TextView>(id)
        view.performClick()
        // The click's effects that were posted to the main looper run before the caller inspects
        // the dialogs or archives.
        ShadowLooper.idleMainLooper()
        return view.text.toString()
    }

    @Test
    fun agreeingToTheFirstProtocolLeavesTheLauncher() {
        // setup() runs create, start and resume, so the first dialog is already showing when
        // shownDialog looks for it.
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val dialog = shownDialog()
        assertEquals(activity.getString(R.string.launch_protocol_title), dialog.findViewById<TextView>(R.id.st_title).text.toString())
        assertFalse(ProtocolCache.isAgreedArchive.value)

        dialog.click(R.id.st_right)

        assertTrue(ProtocolCache.isAgreedArchive.value)
        assertTrue(activity.isFinishing)
        // The statistics SDK, started on agreeing, finds all its parts (a missing one it tells by a toast from its own thread).
        Thread.sleep(300)
        assertEquals(0, ShadowToast.shownToastCount())
        // Nobody has logged in: the launcher hands on to the login screen, which asks for the role first.
        assertEquals(RoleSelectActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusingShowsTheSecondDialogAndViewingAgainShowsTheProtocolOnceMore() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // st_left refuses, and the dialog it brings up is a different one. Its st_right then leads
        // back to the protocol dialog, not to agreement.
        shownDialog().click(R.id.st_left)
        val second = shownDialog()
        assertEquals(activity.getString(R.string.launch_protocol_second_content), second.findViewById<TextView>(R.id.st_content).text.toString())

        second.click(R.id.st_right)

        assertEquals(activity.getString(R.string.launch_protocol_title), shownDialog().findViewById<TextView>(R.id.st_title).text.toString())
        assertFalse(ProtocolCache.isAgreedArchive.value)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPendingProtocolUpdateAsksAgainAndAgreeingClearsIt() {
        // Agreed once but with an update pending: isAgreedArchive stays false until the update is
        // agreed to.
        ProtocolCache.firstAgreedArchive.value = true
        ProtocolCache.hasUpdateArchive.value = true
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertFalse(ProtocolCache.isAgreedArchive.value)

        shownDialog().click(R.id.st_right)

        assertTrue(ProtocolCache.isAgreedArchive.value)
        assertTrue(activity.isFinishing)
    }
}
