/*
 * Checks that a screen which supplies its log fields is reported to the log endpoint once it is
 * shown. The log manager is pointed at a local server, and the test inspects the body that the
 * manager posts there.
 */
package com.lorvavik.jx.core.logprint

import android.app.Application
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.module.student.activity.StudentVerifyCodeLoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkayLogPrintManagerTest {

    @Test
    fun aScreenThatGivesItsLogFieldsIsReportedAsShownOnceItResumes() {
        val app = SignedInParent.startApp()
        LocalHttpServer().use { server ->
            // A fresh manager for this run's report address (it is one per process).
            OkayLogPrintManager.removeOkayPrintManager()
            // The last argument is also the path suffix awaited below, so the two strings must
            // change together.
            OkayLogPrintManager.init(app, server.url, "okayplus")
            try {
                // The student account log-in page gives its fields (page "e_a_l_s_p").
                Robolectric.buildActivity(StudentVerifyCodeLoginActivity::class.java).setup()

                val sent = server.await("okayplus")!!.body
                // Passing the body as the message makes a failure print what was actually sent.
                assertTrue(sent, sent.contains("e_p_s") && sent.contains("e_a_l_s_p") && sent.contains("token"))
            } finally {
                // Removing the manager again keeps later tests from reporting to this server after
                // it has closed.
                OkayLogPrintManager.removeOkayPrintManager()
            }
        }
    }
}
