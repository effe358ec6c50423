/*
 * Wraps a dialog so callers can close it while any exception from dismissal is ignored.
 */
package com.lorvavik.ui.resouces.dialog

import android.app.Dialog

class DismissHolder(val dialog: Dialog) {

    fun dismiss() {
        try {
            dialog.dismiss()
        } catch (_: Exception) {
        }
    }

}
