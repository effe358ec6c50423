/*
 * Stateless singleton dialog callback that dismisses the given dialog and does nothing else.
 */
package com.lorvavik.phone.student.module.find.ui.activity.printer

import android.app.Dialog

internal object PrinterConnectActivityRequestLocationPermissionClosure2 : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
