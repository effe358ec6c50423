/*
 * Signs a parent in with SignedInParent and opens StartActivity by route, as a tapped notification
 * would. It checks that the agreement dialog comes first, and that its left button refuses and
 * finishes the start.
 */
package com.lorvavik.jx.activity

import android.content.Intent
import android.widget.TextView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartActivityTest {

    @Test
    fun theStartScreenAsksForTheAgreementFirstAndLeavesOnRefusal() {
        // No server is passed, so any request the start makes goes to port 1 and fails.
        val app = SignedInParent.start()
        // How a tapped notification starts the app when no screen is open.
        OkRouter.getInstance().build("/parent/app/startactivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(app)
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("用户协议与隐私政策", dialog.findViewById<TextView>(R.id.st_title).text.toString())
        dialog.findViewById<TextView>(R.id.st_left).performClick()
        // Refusing finishes the start at once, with no looper run needed.
        assertTrue(start.isFinishing)
    }
}
