/*
 * Drives StartActivity under TestBigApp through the agreement dialog to its next screen. The
 * protocol cache values are set and the start is reached by route, as from a notification. The
 * right button agrees, and two seconds of main-looper time let the start move on. A new user goes
 * to GuideActivity; one whose guide flag is set goes to LoginActivity and the start finishes.
 */
package com.lorvavik.jx.activity

import android.content.Intent
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.jx.libmiddle.common.utils.AgreementUpdateUtil
import com.lorvavik.jx.libmiddle.common.utils.SharePersistent
import com.lorvavik.jx.module.parent.account.login.view.LoginActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// BigApp's start hands the jx start its initialization components (the older start did).
@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class StartActivityAgreeTest {

    // The agreement is kept in a process-wide store: the next start asks again.
    @After
    fun forget() = AgreementUpdateUtil.savePrivacyProtocolOpened("0")

    @Test
    fun agreeingOnTheJxStartLeadsANewUserToTheGuide() {
        ProtocolCache.hasUpdateArchive.value = false
        ProtocolCache.firstAgreedArchive.value = true
        // Runs any work posted by setting the two cache values before the start is created.
        ShadowLooper.idleMainLooper()
        val app = RuntimeEnvironment.getApplication()
        // Needs NEW_TASK because the route is started from the application context, which Android
        // requires when no activity is the caller.
        OkRouter.getInstance().build("/parent/app/startactivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(app)
        // The intent the router queued on the application is used to build the real StartActivity.
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.st_right).performClick()
        // The next screen is started only after main-looper time passes, so the clock is advanced
        // two seconds before the intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        assertEquals(GuideActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedOutUserWhoSawTheGuideGoesToLoginAndTheStartCloses() {
        ProtocolCache.hasUpdateArchive.value = false
        ProtocolCache.firstAgreedArchive.value = true
        ShadowLooper.idleMainLooper()
        val app = RuntimeEnvironment.getApplication()
        // Marks the guide as already seen in the persistent store, which sends a signed-out user
        // to login instead.
        SharePersistent.getInstance().putBoolean(app, "okay_is_guide_show", true)
        OkRouter.getInstance().build("/parent/app/startactivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(app)
        val start = Robolectric.buildActivity(StartActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.st_right).performClick()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

        assertEquals(LoginActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)
    }
}
