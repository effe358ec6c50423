/*
 * Shows a centred dialog that asks whether to resend a message. Its cancel and resend buttons each
 * dismiss the dialog, then run the caller's callback. The object keeps one dialog reference, and
 * each call replaces it, so both click handlers dismiss whichever dialog was shown most recently.
 */
package com.lorvavik.phone.im.ui.widget

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.lorvavik.phone.common.android.UIUtils
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.im.ui.R

object RepeatSendDialog {

    private var dialog: Dialog? = null

    fun showRepeatSendDialog(activity: Activity?,cancel:()->Unit, repeat:()->Unit) {
        // Without an activity nothing is shown, and neither callback will ever run.
        if(activity == null) return
        val rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_ok_chat_msg_repeat, null, false)
        rootView?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener2 {
            // The dialog closes before the callback runs, so the callback cannot find this dialog
            // still on screen.
            dialog?.dismiss()
            cancel()
        }
        rootView?.findViewById<TextView>(R.id.tvRepeat)?.setOnClickListener2 {
            dialog?.dismiss()
            repeat()
        }
        val di = DialogInfo().also {
            it.width = UIUtils.getDp(270)
            it.height = UIUtils.getDp(130)
            it.cancelAble = true
            it.contentView = rootView
            it.gravity = Gravity.CENTER
            it.cancelTouchOutside = false
            it.dim = true
            it.contentView = rootView
        }
        dialog = activity.showCommonDialog(di)
        dialog?.show()

    }
}
