/*
 * Shows a two-button prompt when the camera permission is missing. The right button closes the
 * dialog and opens this app's system details page so the user can grant the permission there.
 */
package com.lorvavik.phone.student.module.find.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog

fun showNormalDialog(activity: Activity) {
    val info = OkayDoubleButtonDialogInfo(activity).apply {
        onLeftClick = { dialog -> dialog.dismiss() }
        onRightClick = { dialog ->
            dialog.dismiss()
            activity.toSetting()
        }
        title = "相机权限未开启"
        content = "您没有相机的权限哦～\n去\"设置-权限-OK智慧教育-相机\"开启权限吧"
        buttonTextLeft = "暂不开启"
        buttonTextRight = "前往设置"
    }
    okayDialog.showDoubleButtonDialog(info)
}

/**
 * 去app的设置界面
 */
private fun Activity.toSetting() {
    // Any failure to start the settings screen is swallowed here, so the right button then only
    // dismisses the dialog.
    runCatching {
        Intent().run {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package URI built from this app's own package name makes the details screen open
            // for this app.
            data = Uri.fromParts("package", packageName, null)
            startActivity(this)
        }
    }
}
