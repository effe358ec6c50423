package com.lorvavik.jx.core.logprint

import android.app.Application
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.module.student.activity.StudentVerifyCodeLoginActivity
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OkayLogPrintManagerTest {

    @Test
    fun aScreenThatGivesItsLogFieldsIsReportedAsShownOnceItResumes() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        SkinContext.context = app
        HttpConfigure.init(app, object : HttpConfigInterface() {
            override fun logPrint(i: Int, tag: String, msg: String) {}
            override fun getChannel(): String? = null
        })
        LocalHttpServer().use { server ->
            // A fresh manager for this run's report address (it is one per process).
            OkayLogPrintManager.removeOkayPrintManager()
            OkayLogPrintManager.init(app, server.url, "okayplus")
            try {
                // The student account log-in page gives its fields (page "e_a_l_s_p").
                Robolectric.buildActivity(StudentVerifyCodeLoginActivity::class.java).setup()

                val sent = server.await("okayplus")!!.body
                assertTrue(sent, sent.contains("e_p_s") && sent.contains("e_a_l_s_p") && sent.contains("token"))
            } finally {
                OkayLogPrintManager.removeOkayPrintManager()
            }
        }
    }
}
