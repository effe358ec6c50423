/*
 * Dialog callback that dismisses the dialog, clears the pending-update flag, then posts the
 * activity's init onto its root view.
 */
package com.lorvavik.phone.app

import android.app.Dialog

internal class LaunchActivityShowUpdateProtocolDialogInlinedApplyLambda2(private val activity: LaunchActivity) :
    (Dialog) -> Unit {
    override fun invoke(it: Dialog) {
        it.dismiss()
        ProtocolCache.hasUpdateArchive.value = false
        activity.binding.root.post { activity.init() }
    }

}
