/*
 * Wraps one loading dialog per activity. The dialog and its inflated view are created lazily on
 * the first show and reused afterwards. Exceptions thrown while showing or dismissing are
 * swallowed.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvavik.phone.app.lib.common.R

class OKLoadingDialog(val activity: Activity) {
    private var dialog: Dialog? = null
    private var content: View? = null
    fun show(cancelAble: Boolean = false) {
        if (activity.isFinishing) {
            return
        }
        // Later calls reuse the same dialog and view but still apply the cancelAble value passed
        // in.
        initDialogAndView(cancelAble)
        // Any Throwable from show or setContentView is swallowed, so a failed show leaves the
        // dialog hidden without an error.
        try {
            dialog?.show()
            content?.let {
                // The content is set after show() on every call, including calls that reuse a
                // dialog shown before.
                dialog?.setContentView(it)
            }
        } catch (t: Throwable) {

        }
    }

    private fun initDialogAndView(cancelAble: Boolean) {
        if (dialog == null) {
            dialog = Dialog(activity, R.style.OKLoadingDialog)
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(cancelAble)

        if (content == null) {
            content = LayoutInflater.from(activity).inflate(R.layout.lib_common_ok_dialog_loading,
                    activity.window.decorView as ViewGroup, false)

        }
    }

    /**
     * Returns false before the first show, because the dialog has not been created yet.
     */
    fun isShowing() = dialog?.isShowing ?: false

    /**
     * Does nothing before the first show; exceptions from dismiss are swallowed.
     */
    fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (t: Throwable) {
        }
    }
}
