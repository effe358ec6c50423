/*
 * Each time this observer is notified, it shows the cancel-account dialog. Its callback stores the
 * dialog it receives on the activity, then asks the view model to cancel the account, but only
 * when account extra data exists.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Dialog
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

internal class CommonCancellationAccountVerifyPwdActivityInitBindClosure6(
    private val activity: CommonCancellationAccountVerifyPwdActivity
) : Observer<Unit> {

    override fun onChanged(t: Unit) {
        activity.showCancelAccountConfigDialog(
            WeakReference(activity),
            CommonCancellationAccountVerifyPwdActivityInitBindClosure6x1
        ) { okDialog: Dialog? ->
            activity.dialog = okDialog
            if (activity.accountExtra != null) {
                // A null verifyId is passed on as null, but type must not be null, because the !!
                // throws in that case.
                activity.viewModel.cancelAccount(
                    activity.verifyId?.toLong(),
                    1,
                    activity.accountExtra?.reason,
                    activity.accountExtra?.reasonId,
                    activity.accountExtra?.type?.toInt()!!
                )
            }
        }
    }
}
