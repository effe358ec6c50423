/*
 * Opens the role picker by its route and chooses student. It then checks that RoleUtil holds role
 * "1" and that the student log-in screen was started with isgoback set to true.
 */
package com.lorvavik.jx.libmiddle.activity

import android.view.View
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.common.role.RoleUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RoleSelectActivityTest {

    @Test
    fun choosingStudentOpensTheStudentLogIn() {
        val app = SignedInParent.start()
        OkRouter.getInstance().build("/libmiddle/role/selectactivity").navigation(app)
        val select = Robolectric.buildActivity(RoleSelectActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        select.findViewById<View>(R.id.ll_select_student).performClick()

        assertEquals("1", RoleUtil.getInstance().role)
        val login = shadowOf(select).nextStartedActivity
        // The class is compared by name, so the test needs no reference to it.
        assertEquals("com.lorvavik.jx.module.student.account.accountlogin.view.StudentLoginActivity", login.component!!.className)
        // The default is false, so true proves the picker set the extra.
        assertEquals(true, login.getBooleanExtra("isgoback", false))
    }
}
