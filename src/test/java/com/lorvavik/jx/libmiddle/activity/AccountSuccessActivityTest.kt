/*
 * Runs under TestBigApp, so the wiring that app start makes is in place. Routes a signed-in parent
 * to the cancelled-account notice and presses its button. Then checks that the user is signed out,
 * the notice is finishing and the log-in screen is the next activity.
 */
package com.lorvavik.jx.libmiddle.activity

import android.os.Looper
import android.widget.Button
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.module.parent.account.login.view.LoginActivity
import com.lorvavik.phone.app.TestBigApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class AccountSuccessActivityTest {

    /** Once the account is cancelled, leaving the notice signs the parent out and opens the log-in screen. */
    @Test
    fun leavingTheCancelledAccountsNoticeSignsOutToTheLogIn() {
        // A parent is signed in, so the signed-out state checked below must come from the button.
        val app = SignedInParent.start()
        // The code and password checks open it by its route once the server has cancelled the account.
        OkRouter.getInstance().build("/libmiddle/mine/accountsuccessactivity").navigation(app)
        val notice = Robolectric.buildActivity(AccountSuccessActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        notice.findViewById<Button>(R.id.knowBtn).performClick()
        // Idling lets the log-out steps posted by the click run before the user state is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(OkayUser.getInstance().isLogin)
        assertTrue(notice.isFinishing)
        // The log-in intent is started from the notice itself, not from the application.
        assertEquals(LoginActivity::class.java.name, shadowOf(notice).nextStartedActivity.component!!.className)
    }
}
