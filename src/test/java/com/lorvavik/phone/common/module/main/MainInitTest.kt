/*
 * Checks that a teacher login, with the protocol already agreed and no update pending, starts
 * MainActivity as the only task. The test sets the protocol cache, runs the login handling and
 * then its notification, and idles the main looper after each step so posted work runs. It then
 * reads the activity that was started from the application context.
 */
package com.lorvavik.phone.common.module.main

import android.content.Intent
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.app.data.local.ProtocolCache
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.utils.LoginUtils
import com.lorvavik.phone.common.module.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
// Its own sandbox (another instrumented-package set), so P2M starts the modules with this test's application
@Config(application = TestBigApp::class, instrumentedPackages = ["com.p2m.core"])
class MainInitTest {

    @Test
    fun aTeacherLoginOpensTheMainScreenAsTheOnlyTask() {
        // The protocol state is set and the looper idled before login, so anything observing these
        // values has settled first.
        ProtocolCache.hasUpdateArchive.value = false
        ProtocolCache.firstAgreedArchive.value = true
        ShadowLooper.idleMainLooper()

        val login = LoginResponse().apply {
            systemId = 42L
            token = "t"
            userType = Role.TEACHER.httpSymbol
        }
        // handleLoginSuccess must map the teacher response to LoginStatus.TEACHER before
        // notifyLoginSuccess can lead to the main screen.
        assertEquals(LoginStatus.TEACHER, LoginUtils.handleLoginSuccess(Entrance.LOGIN, Role.TEACHER, login, false))
        LoginUtils.notifyLoginSuccess()
        ShadowLooper.idleMainLooper()

        // The start is recorded on the application's shadow, not on an activity's.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // Masking ignores any other flags; the check passes only when both NEW_TASK and CLEAR_TASK
        // are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            started.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
