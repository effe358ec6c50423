/*
 * Checks that HardwareServiceActivity reports a failed service list request with a toast. The
 * widgets, skin and HTTP base are set up by hand, and the request goes to a port nothing answers.
 * The main looper is then pumped until a toast has been shown or ten seconds pass.
 */
package com.lorvavik.jx.module.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HardwareServiceActivityTest {

    @Test
    fun aServiceListThatCannotBeFetchedIsReportedInAToast() {
        val app = RuntimeEnvironment.getApplication()
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        SkinContext.context = app
        // Returning false makes the skin treat the user as a parent.
        SkinContext.isRoleStudent = { false }
        // Nothing listens on this port, so the request fails as an unreachable server would.
        HttpRequester.init("http://localhost:1/")
        // The device extra names the device whose services the screen asks for.
        val intent = Intent(app, HardwareServiceActivity::class.java).putExtra("device", "lmm-1")
        // setup() by itself sends the request; the activity is not needed after that.
        Robolectric.buildActivity(HardwareServiceActivity::class.java, intent).setup()

        val deadline = System.currentTimeMillis() + 10_000
        // Any toast ends the wait. The sleep gives the failing request real time, and idle() runs
        // what it posts.
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Only checks that a toast appeared, not what it says.
        assertTrue(ShadowToast.shownToastCount() > 0)
    }
}
