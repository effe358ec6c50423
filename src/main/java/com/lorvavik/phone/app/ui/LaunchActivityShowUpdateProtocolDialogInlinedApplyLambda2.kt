package com.lorvavik.phone.app.ui

import android.app.Dialog
import com.lorvavik.phone.app.data.local.ProtocolCache

internal class LaunchActivityShowUpdateProtocolDialogInlinedApplyLambda2(private val activity: LaunchActivity): Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        // Clearing the archive flag keeps this dialog from showing again. Posting init lets the
        // dismissal finish before launch continues.
        dialog.dismiss()
        ProtocolCache.hasUpdateArchive.value = false
        // Continue the launch flow once the dialog is gone
        activity.binding.root.post { activity.init() }
    }
}
