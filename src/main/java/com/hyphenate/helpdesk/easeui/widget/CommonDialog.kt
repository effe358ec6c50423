package com.hyphenate.helpdesk.easeui.widget

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager

/**
 * Shows the dialog that info describes (its view, size, gravity, dim and cancel rules) and
 * returns it.
 */
fun Activity.showCommonDialog(info: DialogInfo): Dialog {
    val dialog = Dialog(this)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(info.contentView)
    dialog.setCancelable(info.cancelAble)
    dialog.setCanceledOnTouchOutside(info.cancelTouchOutside)
    dialog.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setGravity(info.gravity)
        setLayout(info.width, info.height)
        if (!info.dim) {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
    dialog.show()
    return dialog
}
