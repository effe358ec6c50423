/*
 * Provides dialog fragments that put their inflated view into a full-screen dialog with a
 * transparent background and send the back key to an overridable handler. onActivityCreated
 * attaches the view and owner activity to the dialog, then calls initWindow, which sizes the
 * window and registers the key listener.
 */
package com.lorvavik.jx.ocr.view.entry

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 功能描述：base DialogFragment
 */
abstract class BaseDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {

    var isCancle = true

    /**
     * Returns true even when isCancle is false, so the back key is consumed and the dialog stays
     * open.
     */
    open val onBackPress = {
        if (isCancle) {
            dismiss()
        }
        true
    }

    /**
     * Stays 0 unless a subclass changes it before initWindow runs, which means no dimming behind
     * the dialog.
     */
    protected var mDimAmount: Float = 0.toFloat()

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode != KeyEvent.KEYCODE_BACK) false else onBackPress.invoke()
    }

    /**
     * Any fragment already tagged with this class name is dismissed first, so repeated calls do
     * not stack copies. If the transaction throws IllegalStateException, it is swallowed and
     * nothing is shown.
     */
    fun show(manager: FragmentManager?) {
        try {
            (manager?.findFragmentByTag(javaClass.name) as? DialogFragment)?.dismiss()
            if (manager != null) {
                super.show(manager, javaClass.name)
            }
        } catch (e: IllegalStateException) {
        }
    }

    private fun initWindow() {
        dialog?.run {
            window?.run {
                // 背景窗口可见，背景黑暗程度
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes?.run {
                    this.dimAmount = this@BaseDialogFragment.mDimAmount
                    this.width = ViewGroup.LayoutParams.MATCH_PARENT
                    this.height = ViewGroup.LayoutParams.MATCH_PARENT
                    window?.attributes = this
                }

            }
            setOnKeyListener(this@BaseDialogFragment)
        }
    }

    // 调用super时暂时关闭showsDialog，之后手动设置dialog的内容和所属Activity
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (showsDialog) showsDialog = false

        super.onActivityCreated(savedInstanceState)
        showsDialog = true

        view?.run {
            dialog?.setContentView(this)
        }

        activity?.run {
            dialog?.setOwnerActivity(this)
        }
        // Runs last, so the window settings apply to a dialog that already has its content view.
        initWindow()
    }
}
