/*
 * Checks the parent mine module's reaction to a bind-student-id-card event, with no server
 * involved. P2M is initialised, ParentMineInit.onCompleted is called by hand, and a bare Activity
 * acts as the scanning screen that sends the event. The started intent is then read off that
 * activity, and the device screen is built from it to show that it can be created.
 */
package com.lorvavik.phone.parent.module.mine

import android.app.Activity
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.common.module.scan.model.event.BindStudentIdCardEvent
import com.lorvavik.phone.common.module.scan.sendBindStudentIdCardEvent
import com.lorvavik.phone.parent.module.mine.init.ParentMineInit
import com.lorvavik.phone.parent.module.mine.ui.activity.device.MyDeviceActivity
import com.p2m.core.P2M
import com.p2m.core.module.task.Task
import com.p2m.core.module.task.TaskOutputProvider
import org.junit.Assert.assertEquals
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
class ParentMineInitTest {

    /**
     * Once the parent mine module's init has completed (as P2M completes it), a scanned student
     * id card sent by the scan module opens the device screen from the scanning screen.
     */
    @Test
    fun aScannedStudentIdCardOpensTheDeviceScreen() {
        val app = RuntimeEnvironment.getApplication()
        P2M.init(app)
        // The output provider throws on any lookup, so the test fails loudly if onCompleted asks
        // for another task's output.
        ParentMineInit().onCompleted(app, object : TaskOutputProvider {
            override fun <O> outputOf(clazz: Class<out Task<*, O>>): O = throw IllegalStateException()
        })
        // A plain activity is enough as the event's source; the device screen must be started from
        // it, because its shadow is where the intent is read.
        val scanning = Robolectric.buildActivity(Activity::class.java).setup().get()

        sendBindStudentIdCardEvent(BindStudentIdCardEvent(scanning))
        // Draining the main looper lets any posted handling of the event run before the started
        // activity is looked for.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(scanning).nextStartedActivity
        assertEquals(MyDeviceActivity::class.java.name, started.component!!.className)
        // Building and setting up the device screen from the captured intent fails the test if the
        // screen cannot start with the extras the hook put in it.
        Robolectric.buildActivity(MyDeviceActivity::class.java, started).setup().get()
    }
}
