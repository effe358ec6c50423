/*
 * Callback that receives a Dialog: it launches the cancellation-reason activity through P2M with
 * the activity's userType as an extra, then closes that dialog and the logout dialog.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.app.Dialog
import android.content.Intent
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

internal class CommonAccountSafeActivityShowProtocolDialogClosure2(private val activity: CommonAccountSafeActivity) :
    Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        P2M.launcherOf(CommonAccount::class.java)
            .activityOfCommonCancellationAccountReasonActivity
            .launchChannel { intent: Intent ->
                intent.putExtra("userType", activity.userType)
                // userType is read when the channel runs, so it holds whatever the click handler
                // last set.
                activity.startActivity(intent)
            }
            .navigation()
        dialog.dismiss()
        activity.logoutDialog?.dismiss()
    }
}
