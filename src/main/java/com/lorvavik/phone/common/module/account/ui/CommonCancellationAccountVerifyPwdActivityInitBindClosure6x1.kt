/*
 * The confirm dialog's cancel callback: it only closes the dialog, and a null dialog is ignored.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Dialog

/**
 * "Cancel" in the confirm dialog: only closes the dialog.
 */
internal object CommonCancellationAccountVerifyPwdActivityInitBindClosure6x1 : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        dialog?.dismiss()
    }
}
