/*
 * Builds an AlertDialog with no content of its own and shows it. Then it adjusts the window and
 * puts info.contentView in.
 */
package com.lorvavik.phone.im.ui.widget

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager

/**
 * Shows [info]'s content view in a dialog with a transparent window: sized, placed and dimmed as
 * the info says. Returns the dialog already showing.
 */
fun Activity.showCommonDialog(info: DialogInfo): Dialog {
    val dialog = AlertDialog.Builder(this)
        .setCancelable(info.cancelAble)
        .create()
    dialog.setCanceledOnTouchOutside(info.cancelTouchOutside)

    // The window takes size, gravity and content only once shown.
    dialog.show()

    dialog.window?.let { window ->
        val attributes = window.attributes
        // A null width or height keeps the value the shown window already has.
        info.width?.let { attributes.width = it }
        info.height?.let { attributes.height = it }
        window.attributes = attributes
        // The transparent background lets the content view's own shape show instead of the
        // dialog's frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(info.gravity)
        if (!info.dim) {
            // Dimming is on by default; it is removed only when info.dim is false.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }
    // Done after show, it replaces the AlertDialog's own layout with info.contentView.
    dialog.setContentView(info.contentView)
    return dialog
}
