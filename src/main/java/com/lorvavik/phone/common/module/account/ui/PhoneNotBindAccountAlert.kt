/*
 * Shows a cancelable dialog with register, account-bind and close buttons. Each button gets a
 * listener throttled to 500 ms, and all three listeners share one last-click time. Register
 * dismisses the dialog and then calls registerClick. Account-bind calls accountBindClick and
 * leaves the dialog open. Close only dismisses.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvavik.phone.app.lib.common.dialog.DialogInfo
import com.lorvavik.phone.app.lib.common.dialog.showCommonDialog
import com.lorvavik.phone.common.module.account.R

internal object PhoneNotBindAccountAlert {
    fun show(activity: Activity, registerClick: () -> Unit, accountBindClick: () -> Unit) {
        // The decor view is passed only as the parent for resolving layout params. The view is not
        // attached, because attachToRoot is false.
        val rootView = activity.window.decorView as ViewGroup
        val contentView =
            LayoutInflater.from(activity)
                .inflate(R.layout.common_account_stu_dialog_phone_not_bind, rootView, false)
        val dialogInfo = DialogInfo().apply {
            cancelAble = true
            this.contentView = contentView
            // The dialog is 79% of the screen width, so a 1080 px wide screen gives 853 px.
            width = (activity.resources.displayMetrics.widthPixels * 0.79f).toInt()
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The dialog is already shown when this returns, so the listeners are attached to visible
        // views.
        val dialog = activity.showCommonDialog(dialogInfo)
        contentView.findViewById<View>(R.id.register)
            .setOnClickListener(
                RegisterClickListener(
                    interval = 500,
                    dialog = dialog,
                    registerClick = registerClick
                )
            )

        // This listener does not get the dialog, so an account-bind click keeps the dialog on
        // screen.
        contentView.findViewById<View>(R.id.accountBind).setOnClickListener(
            AccountBindClickListener(
                interval = 500,
                accountBindClick = accountBindClick
            )
        )

        contentView.findViewById<View>(R.id.close).setOnClickListener(
            CloseClickListener(
                interval = 500,
                dialog = dialog
            )
        )
    }
}
