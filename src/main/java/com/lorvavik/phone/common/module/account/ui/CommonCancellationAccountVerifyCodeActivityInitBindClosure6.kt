/*
 * Reacts to each Unit event by asking the activity to show the cancel-account confirmation dialog,
 * passing a weak reference to the activity and two callbacks. The first callback dismisses the
 * dialog it is given, if there is one. The second callback stores that dialog on the activity and
 * then may start the cancellation request.
 */
package com.lorvavik.phone.common.module.account.ui

import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

internal class CommonCancellationAccountVerifyCodeActivityInitBindClosure6(
    private val activity: CommonCancellationAccountVerifyCodeActivity
) : Observer<Unit> {

    override fun onChanged(unit: Unit) {
        activity.showCancelAccountConfigDialog(
            WeakReference(
                activity
            ),
            {
                it?.dismiss()
            },
            {
                activity.dialog = it
                // With a null accountExtra the dialog is still stored, but no cancellation request
                // reaches the view model.
                activity.accountExtra?.let { cancelAccountExtra ->
                    activity.viewModel.cancelAccount(
                        activity.verifyId?.toLong(),
                        2,
                        cancelAccountExtra.reason,
                        cancelAccountExtra.reasonId,
                        cancelAccountExtra.type?.toInt()!!
                    )
                }
            }
        )
    }
}
