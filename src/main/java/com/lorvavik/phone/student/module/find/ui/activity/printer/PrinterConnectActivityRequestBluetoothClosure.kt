/*
 * Stateless dialog callback that only dismisses the dialog it receives.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import android.app.Dialog

internal object PrinterConnectActivityRequestBluetoothClosure : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
