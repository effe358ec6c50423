/*
 * Closes the dialog it is given, then exits the app through AppPageRecord, as a stateless dialog
 * callback.
 */
package com.lorvavik.phone.app.ui

import android.app.Dialog
import com.lorvavik.phone.common.utils.AppPageRecord

internal object LaunchActivityShowProtocolUpdateSecondDialogInfoClosure1x1 : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
        AppPageRecord.exitApp()
    }

}
