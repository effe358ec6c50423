/*
 * Base for dialog fragments that open as a full-screen, transparent window with a set dim level
 * and handle the back key themselves. After the activity is created it attaches the fragment view
 * to the dialog, sets the owner activity, then sets up the window and installs itself as key
 * listener.
 */
package com.lorvavik.phone.im.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class BaseDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {
    /**
     * Copied into the window dim level; 0 by default, so the screen behind is not darkened.
     */
    protected var mDimAmount = 0F

    var isCancle: Boolean = true

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key goes to onBackPress; other keys return false and are not consumed.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPress()
        } else {
            false
        }
    }

    /**
     * Consumes back in every case but dismisses only while isCancle is true.
     */
    open val onBackPress: () -> Boolean = {
        if (isCancle) dismiss()
        true
    }

    fun show(manager: FragmentManager?) {
        try {
            // Dismisses a dialog already shown under this class name as tag, so a second show
            // replaces the first; IllegalStateException is swallowed.
            val preDialogFragment = manager?.findFragmentByTag(javaClass.name)
            ((preDialogFragment as? DialogFragment) ?: (null as? DialogFragment))?.dismiss()
            manager?.let { super.show(it, javaClass.name) }
        } catch (ignore: IllegalStateException) {
        }
    }

    private fun initWindow() {
        val dialog = dialog
        dialog?.let {
            val window = dialog.window
            window?.run {
                //去除系统默认的padding
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                attributes?.let {
                    //设置对话框背景的暗度
                    it.dimAmount = mDimAmount

                    //设置窗口宽度为充满全屏
                    it.width = WindowManager.LayoutParams.MATCH_PARENT

                    //设置窗口高度为充满全屏
                    it.height = WindowManager.LayoutParams.MATCH_PARENT

                    attributes = it
                }
            }
            it.setOnKeyListener(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Turned off around the superclass call and on again after, so the view is attached to the
        // dialog here.
        if (showsDialog) {
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
        showsDialog = true

        view?.let { v ->
            dialog?.setContentView(v)
        }

        activity?.let { activity ->
            dialog?.setOwnerActivity(activity)
        }

        initWindow()
    }
}
