/*
 * Checks that PrintDetailsActivity keeps its page across a recreate and, with no printer
 * connected, sends 打印 to PrinterConnectActivity. QuinApi is initialised and the page data is
 * handed to WrongQuestionPrintHelper before the activity is built, and the start is read from the
 * activity's shadow.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import com.landarix.printkit.QuinApi
import com.lorvavik.phone.app.TestBigApp
import com.lorvavik.phone.student.module.find.WrongQuestionPrintHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestBigApp::class)
class PrintDetailsActivityTest {

    /** Turned, the print-detail screen still has its page: with no printer connected, 打印 opens the connect screen. */
    @Test
    fun aTurnedScreenStillPrintsItsPage() {
        QuinApi.init(RuntimeEnvironment.getApplication())
        // Base64 image data is stored in the helper before the activity exists, so the screen has
        // a page to show.
        WrongQuestionPrintHelper.updateBase64Data("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")
        // recreate() right after setup turns the screen once before the tap.
        val details = Robolectric.buildActivity(PrintDetailsActivity::class.java).setup().recreate().get()

        details.binding.cbPrint.performClick()
        // The ?. chain turns a missing start into null, which fails assertEquals instead of
        // throwing.
        assertEquals(PrinterConnectActivity::class.java.name, shadowOf(details).nextStartedActivity?.component?.className)
    }
}
