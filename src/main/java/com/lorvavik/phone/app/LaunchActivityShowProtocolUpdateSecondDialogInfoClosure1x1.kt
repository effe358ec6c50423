/*
 * Dialog callback that dismisses the dialog and then exits the app through AppPageRecord.exitApp.
 */
package com.lorvavik.phone.app

import android.app.Dialog
import com.lorvavik.phone.common.utils.AppPageRecord

internal object LaunchActivityShowProtocolUpdateSecondDialogInfoClosure1x1 : (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
        it.dismiss()
        AppPageRecord.exitApp()
    }
}
