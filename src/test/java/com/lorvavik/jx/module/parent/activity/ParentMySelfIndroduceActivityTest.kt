/*
 * Checks the parent's own info screen. After sign-in with a set name, the name row must show that
 * name on its right side. The name dialog's field must also stay wider than half the dialog after
 * its text is cleared.
 */
package com.lorvavik.jx.module.parent.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.lorvavik.jx.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.ui.resouces.ui.list.ListItem3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParentMySelfIndroduceActivityTest {
    private val server = LocalHttpServer()

    @After
    fun stop() = server.close()

    @Test
    fun theParentsOwnInfoShowsTheSignedInName() {
        // The parentName argument fixes the name that the row must show.
        SignedInParent.start(server, parentName = "王芳")
        // The mine header opens it by its route, with no extras.
        val intent = Intent(RuntimeEnvironment.getApplication(), ParentMySelfIndroduceActivity::class.java)
        val activity = Robolectric.buildActivity(ParentMySelfIndroduceActivity::class.java, intent).setup().get()

        assertEquals("王芳", activity.findViewById<ListItem3>(R.id.okay_btn_name).textRight.text.toString())
    }

    @Test
    fun theNameDialogsFieldSpansTheDialogEvenWhenEmptied() {
        SignedInParent.start(server, parentName = "王芳")
        val intent = Intent(RuntimeEnvironment.getApplication(), ParentMySelfIndroduceActivity::class.java)
        val activity = Robolectric.buildActivity(ParentMySelfIndroduceActivity::class.java, intent).setup().get()

        // Clicking the row's first child opens the edit dialog, and ShadowDialog then returns the
        // most recently shown dialog.
        activity.findViewById<ListItem3>(R.id.okay_btn_name).getChildAt(0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<android.widget.EditText>(R.id.edit_content).apply { setText("") }
        // Idling the main looper runs the layout pass after the text change, so the width read
        // below is the one for an empty field.
        shadowOf(Looper.getMainLooper()).idle()

        // The bar is half of the dialog's decor width; a field that shrank to fit its empty
        // content would fall below it.
        assertTrue(field.width > dialog.window!!.decorView.width / 2)
    }
}
