/*
 * Handles clicks on an AgreementDialog: every click dismisses it, and only the
 * R.id.ll_agree_two_right view also clears AudioPlayManager.showNoWifiDialog and then plays the
 * current item.
 */
package com.lorvavik.jx.module.parent.player.v2

import android.view.View
import com.lorvavik.jx.core.widget.dialog.AgreementDialog
import com.lorvavik.jx.module.parent.R

class NoWifiDialogCallback : AgreementDialog.CommonDialogCallback {
    override fun onClick(view: View, dialog: AgreementDialog) {
        dialog.dismiss()
        if (view.id == R.id.ll_agree_two_right) {
            // The flag is cleared first so that playCurrent already sees it turned off.
            AudioPlayManager.showNoWifiDialog = false
            AudioPlayManager.playCurrent()
        }
    }
}
