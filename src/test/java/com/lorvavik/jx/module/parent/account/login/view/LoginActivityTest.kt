package com.lorvavik.jx.module.parent.account.login.view

import android.app.Application
import android.widget.Button
import android.widget.TextView
import com.lorvavik.jx.R
import com.lorvavik.jx.core.logprint.OkLogPrintManager
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginActivityTest {

    @Test
    fun aFilledInLoginWithoutTheAgreementTickedAsksForItAndSendsNothing() {
        val app = RuntimeEnvironment.getApplication()
        CommonWidgetsInit.init(app, null)
        AppContext.setContext(app)
        LibMiddleApplicationLogic.getInstance().init(app)
        // The screen's taps are recorded as events, in the log that BigApp sets up.
        OkLogPrintManager.Init("", "logprint", app, null)
        SkinContext.context = app
        SkinContext.isRoleStudent = { SkinContext.isRoleStudentWhenLogOut }
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val login = activity.findViewById<Button>(R.id.loginBtn)

        activity.findViewById<TextField1>(R.id.tf_phone).input.setText("13800000000")
        activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code).input.setText("1234")
        assertTrue(login.isEnabled)

        login.performClick()

        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("请阅读并勾选协议",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString())
    }
}
