package com.lorvavik.jx.module.student.activity

import android.app.Application
import android.os.Looper
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.logprint.OkayLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.jx.libmiddle.base.OkaySystem
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentTabActivityTest {

    @Test
    fun theStudentLoginRouteOpensTheTabScreen() {
        val app = RuntimeEnvironment.getApplication()
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        SkinContext.context = app
        SkinContext.isRoleStudent = { true }
        HttpConfigure.init(app, object : HttpConfigInterface() {
            override fun logPrint(i: Int, tag: String, msg: String) {}
            override fun getChannel(): String? = null
        })
        // Nothing listens on this port, so every request fails as an unreachable server would.
        Urls.BASE_URL = "http://localhost:1/"
        HttpRequester.init(Urls.BASE_URL)
        OkayLogPrintManager.init(app, Urls.BASE_URL, "okayplus")
        OkRouter.init(app)
        OkaySystem.getInstance().setLoginPhone("13800000001")
        OkayUser.getInstance().setUser(UserInfo().apply { uid = "3"; token = "t"; role = "1" })

        // The path the student log-in screens go to once signed in.
        OkRouter.getInstance().build("/student/tab/studenttabactivity").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(StudentTabActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(StudentTabActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
    }
}
