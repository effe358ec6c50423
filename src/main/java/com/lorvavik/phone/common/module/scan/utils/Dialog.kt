/*
 * Shows a two-button dialog saying camera permission is off. The left button only dismisses it.
 * The right button dismisses it and then opens this app's system details settings page through
 * toSetting.
 */
package com.lorvavik.phone.common.module.scan.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import com.lorvavik.phone.app.lib.common.dialog.OkayDoubleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog

/**
 * 显示带有左右俩按钮的弹窗
 */
fun Activity.showNormalDialog() {
    okayDialog.showDoubleButtonDialog(OkayDoubleButtonDialogInfo(this).apply {
        onLeftClick = {
            it.dismiss()
        }
        onRightClick = {
            it.dismiss()
            toSetting()
        }

        title = "相机权限未开启"
        content = "您没有相机的权限哦～\n去\"设置-权限-OK智慧教育-相机\"开启权限吧"
        buttonTextLeft = "暂不开启"
        buttonTextRight = "前往设置"
    })
}

/**
 * runCatching swallows any exception from building or starting the intent, for example when no
 * activity handles the settings action. The user then just stays on the current screen.
 */
private fun Activity.toSetting() {
    runCatching {
        val intent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            data = Uri.fromParts("package", packageName, null)
        }
        startActivity(intent)
    }
}
