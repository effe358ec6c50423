/*
 * Checks that CommentImeLayoutHelper.closeEdit hides the soft keyboard that openEdit showed, also
 * when the window's soft-input mode starts hidden. The helper is attached with one FrameLayout as
 * both its edit and its stowed container. The keyboard state is read from Robolectric's shadow
 * InputMethodManager.
 */
package com.lorvavik.jx.module.parent.widget

import android.app.Application
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentImeLayoutHelperTest {

    @Test
    fun closingTheOverlayHidesTheKeyboard_alsoOnAScreenThatStartsWithItHidden() {
        SignedInParent.startApp()
        val activity = Robolectric.buildActivity(OkayBaseActivity::class.java).setup().get()
        // Set before the helper is created and attached, so the helper works on a window that
        // starts with the keyboard hidden.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val helper = CommentImeLayoutHelper(activity)
        helper.attach(editLayoutContainer = root, stowLayoutContainer = root)
        val keyboard = shadowOf(activity.getSystemService(InputMethodManager::class.java))

        helper.openEdit()
        // Robolectric's activity reports the focused view only as it is told.
        shadowOf(activity).setCurrentFocus(activity.window.decorView.findFocus())
        // The keyboard must be up first, so the false after closeEdit shows a real change.
        assertTrue(keyboard.isSoftInputVisible)
        helper.closeEdit()
        assertFalse(keyboard.isSoftInputVisible)
    }
}
