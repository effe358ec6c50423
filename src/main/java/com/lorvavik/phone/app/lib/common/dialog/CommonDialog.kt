/*
 * Builds a dialog from the settings in a DialogInfo and shows it at once. Window size, background,
 * gravity, dimming and content are applied after show(), and the shown Dialog is returned.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager

fun Activity.showCommonDialog(info: DialogInfo): Dialog {
    val dialog = AlertDialog.Builder(this)
            .setCancelable(info.cancelAble)
            .create()

    dialog.setCancelable(info.cancelAble)
    dialog.setCanceledOnTouchOutside(info.cancelOnTouchOutside)

    // The window is styled after show(), so these settings override the setup the dialog does
    // while it is being shown.
    dialog.show()

    dialog.window?.attributes?.width = info.width
    dialog.window?.attributes?.height = info.height

    // Assigning the attributes back pushes the edited width and height to the window; changing the
    // fields alone does not apply them.
    dialog.window?.attributes = dialog.window?.attributes

    // The transparent background lets the content view's own shape and edges show.
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    dialog.window?.setGravity(info.gravity)


    if (!info.canDimable) {
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
    } else {
        // 添加遮罩层   值：0-1 0完全不显示  1覆盖全屏
        dialog.window?.setDimAmount(info.dimValue)
    }

    // Setting the content after show() replaces the AlertDialog's default layout with the caller's
    // view.
    dialog.setContentView(info.contentView)

    return dialog
}
