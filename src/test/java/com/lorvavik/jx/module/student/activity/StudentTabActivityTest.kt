package com.lorvavik.jx.module.student.activity

import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.os.Looper
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.libmiddle.base.OkaySystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StudentTabActivityTest {

    @Test
    fun theStudentLoginRouteOpensTheTabScreen() {
        val app = SignedInParent.startApp(student = true)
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
