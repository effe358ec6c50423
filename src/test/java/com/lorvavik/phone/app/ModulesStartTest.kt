/*
 * Tests the app start under TestBigApp. Agreeing to the protocol starts the modules;
 * CommonAccount's init then publishes a NONE login status, and its login launcher starts
 * AccountLoginActivity. The steps depend on order: the archive flags are set and the main looper
 * idled before the status is read, and the role is chosen before the launcher runs.
 */
package com.lorvavik.phone.app

import android.app.Activity
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEventKit
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountLauncherKit
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.AccountLoginActivity
import com.lorvavik.phone.common.module.account.ui.interceptors.LoginRoleSelectInterceptor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class ModulesStartTest {

    @Test
    fun agreeingStartsTheModulesAndTheLoginLauncherStartsItsScreen() {
        // No pending update together with a first agreement is the state that starts the modules.
        ProtocolCache.hasUpdateArchive.value = false
        ProtocolCache.firstAgreedArchive.value = true
        // Runs the start work posted by the flag changes.
        ShadowLooper.idleMainLooper()

        // CommonAccount's init has published the login status it loaded: nobody has logged in.
        assertEquals(LoginStatus.NONE, CommonAccountEventKit.loginStatus.value)

        // A role chosen earlier lets the log-in through its role interceptor.
        LoginRoleSelectInterceptor.loginSelectRole = Role.STUDENT
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launchChannel hands the built intent to the lambda, which starts it from the test
        // activity; navigation runs the launch through the interceptors.
        CommonAccountLauncherKit.activityOfLogin.launchChannel { activity.startActivity(it) }.navigation()
        ShadowLooper.idleMainLooper()

        // The next intent started from the activity targets the login screen.
        assertEquals(AccountLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
