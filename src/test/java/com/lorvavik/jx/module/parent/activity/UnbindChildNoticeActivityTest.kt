/*
 * Checks that the unbind-child notice screen shows its title and closes from the title bar's back
 * arrow. The config uses a plain Application, so the app's own start never runs, and the test sets
 * up the common widgets and the skin itself before building the screen.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.widget.ImageView
import com.lorvavik.jx.R
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit
import com.lorvavik.ui.resouces.skin.SkinContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnbindChildNoticeActivityTest {

    @Test
    fun theTitleBarBackArrowClosesTheNotice() {
        val app = RuntimeEnvironment.getApplication()
        // This must run before buildActivity, which inflates the screen's widgets.
        CommonWidgetsInit.init(app, null)
        // The jx start (ApplicationContext) hands the skin its context and names the role before
        // any screen opens; a parent here.
        SkinContext.context = app
        // Returning false makes the skin treat the user as a parent.
        SkinContext.isRoleStudent = { false }
        val activity = Robolectric.buildActivity(UnbindChildNoticeActivity::class.java).setup().get()

        assertEquals("关联孩子", activity.findViewById<android.widget.TextView>(R.id.tv_childtitlebar_title).text.toString())
        // With the !!, a layout without the arrow fails here instead of as a null click.
        activity.findViewById<ImageView>(R.id.btn_childtitlebar_left)!!.performClick()

        // isFinishing turns true as soon as finish() is called, so the looper does not need to be
        // idled to see it.
        assertTrue(activity.isFinishing)
    }
}
