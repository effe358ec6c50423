/*
 * A dialog callback that only dismisses the dialog it receives.
 */
package com.lorvavik.jx.ocr.view

import android.app.Dialog

internal object OcrCameraActivityShowWritePermissionTipDialogClosure : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
