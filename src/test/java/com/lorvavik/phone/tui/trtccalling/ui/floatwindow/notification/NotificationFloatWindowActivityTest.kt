/*
 * Checks that NotificationFloatWindowActivity, built from the application alone, puts a shown view
 * into the content frame of the activity in front and takes it out again on dismiss. The activity
 * is set up before show is called, and the main looper is idled so that any attach work posted by
 * show runs before the checks.
 */
package com.lorvavik.phone.tui.trtccalling.ui.floatwindow.notification

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationFloatWindowActivityTest {

    @Test
    fun incomingCallViewIsLaidOverTheStartedScreenAndTakenOffOnDismiss() {
        val app = RuntimeEnvironment.getApplication()
        val window = NotificationFloatWindowActivity(app)
        // This is the only activity started, so it is the one whose content frame the view has to
        // land in.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val inviteView = View(activity)

        window.show(inviteView)
        ShadowLooper.idleMainLooper()

        assertTrue(window.isShowing())
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), inviteView.parent)

        window.dismiss()
        assertFalse(window.isShowing())
        // dismiss is checked without idling the looper, so the view has to be removed as soon as
        // dismiss returns.
        assertNull(inviteView.parent)
    }
}
