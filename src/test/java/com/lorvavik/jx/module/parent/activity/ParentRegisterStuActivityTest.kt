/*
 * Follows the create-a-child path. From the relate screen, the create link must start the register
 * screen. With only a name entered, that screen's submit button must stay disabled.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.widget.Button
import com.lorvavik.jx.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.textfield.TextField2
import org.junit.After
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
class ParentRegisterStuActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun creatingAChildFromTheRelateScreenWantsMoreThanAName() {
        SignedInParent.start(server)
        // The relate screen is built without any intent extras.
        val relate = Robolectric.buildActivity(ParentRelationChildActivity::class.java).setup().get()
        assertEquals("关联孩子", relate.findViewById<Button>(R.id.btn_relation).text.toString())
        relate.findViewById<android.view.View>(R.id.tv_create_child).performClick()
        val started = shadowOf(relate).nextStartedActivity
        assertEquals(ParentRegisterStuActivity::class.java.name, started.component!!.className)

        // The recorded intent builds the register screen, so any extras the relate screen put on
        // it arrive as they would in the app.
        val activity = Robolectric.buildActivity(ParentRegisterStuActivity::class.java, started).setup().get()
        activity.findViewById<TextField2>(R.id.tf_student_name).input.setText("小明")

        // Sex, grade and region are still to be picked.
        val commit = activity.findViewById<Button>(R.id.commitBtn)
        assertEquals("提交", commit.text.toString())
        // The button stays disabled while any required pick is missing; a name on its own does not
        // enable it.
        assertFalse(commit.isEnabled)
    }
}
