/*
 * Round-trips a role choice through RoleSelectResultContract. The contract writes two items and a
 * title into the intent, and the built screen shows one row per item. A tap on the second row must
 * finish the screen with RESULT_OK. The same contract then decodes the result back into
 * Role.TEACHER.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.ui.result.contract.RoleSelectResultContract
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoleSelectActivityTest {

    @Test
    fun pickedRoleComesBackThroughTheContract() {
        val app = RuntimeEnvironment.getApplication()
        // The shared application global is set to the sandbox app before the widgets init and
        // before the screen is created.
        applicationGlobal = app
        // The start hands the widgets their context before any screen opens.
        CommonWidgetsInit.init(app, null)
        val contract = RoleSelectResultContract()
        val intent = Intent(app, RoleSelectActivity::class.java)
        // The intent is the one later built into the activity, so the screen reads exactly the
        // input the contract wrote.
        contract.inputIntoCreatedIntent(
            RoleSelectResultContract.Input(
                arrayListOf(
                    RoleSelectResultContract.Input.Item(Role.PARENT, "家长", "parent"),
                    RoleSelectResultContract.Input.Item(Role.TEACHER, "教职工", "teacher")
                ),
                title = "选择身份"
            ), intent
        )
        val activity = Robolectric.buildActivity(RoleSelectActivity::class.java, intent).setup().get()
        assertEquals("选择身份", activity.binding.tvTitle.text.toString())
        assertEquals(2, activity.binding.containerSelect.childCount)

        // The screen drops a click within 500 ms (wall clock) of the last one, which an earlier test may have made.
        Thread.sleep(600)
        // Index 1 is the second item, Role.TEACHER, and that is the role expected back.
        activity.binding.containerSelect.getChildAt(1).performClick()
        val shadow = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, shadow.resultCode)
        // Decoding with the same contract instance checks that what the screen puts in the result
        // intent is what the contract reads.
        assertEquals(Role.TEACHER, contract.outputFromResultIntent(shadow.resultCode, shadow.resultIntent))
        assertEquals(true, activity.isFinishing)
    }
}
