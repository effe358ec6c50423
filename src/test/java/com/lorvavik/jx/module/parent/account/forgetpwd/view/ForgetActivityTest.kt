/*
 * Checks that the forgot password screen enables its next button only when the phone field holds
 * eleven digits and the code field holds four.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.view

import android.app.Application
import android.widget.Button
import com.lorvavik.jx.R
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import com.lorvavik.ui.resouces.ui.textfield.TextField1
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForgetActivityTest {

    @Test
    fun nextIsEnabledOnlyOnceAnElevenDigitPhoneAndAFourDigitCodeAreIn() {
        val app = RuntimeEnvironment.getApplication()
        // The common widgets and skin context are set before the activity inflates its text
        // fields.
        CommonWidgetsInit.init(app, null)
        SkinContext.context = app
        SkinContext.isRoleStudent = { false }
        val activity = Robolectric.buildActivity(ForgetActivity::class.java).setup().get()
        val next = activity.findViewById<Button>(R.id.nextBtn)!!
        val code = activity.findViewById<TextFieldVerifyCode>(R.id.tfv_code)!!

        activity.findViewById<TextField1>(R.id.tf_phone)!!.input.setText("13800000000")
        // With a valid phone in place, a three-digit code keeps next off, and the fourth digit
        // enables it.
        code.input.setText("123")
        assertFalse(next.isEnabled)

        code.input.setText("1234")
        assertTrue(next.isEnabled)
    }
}
