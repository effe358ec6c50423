/*
 * Handles a click by opening the password-verification activity through the P2M launcher for the
 * CommonAccount module. The activity's accountExtra is put into the intent under the
 * "CancelAccountExtra" key.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

internal class CommonCancellationAccountVerifyCodeActivityInitViewClosure5(
    private val activity: CommonCancellationAccountVerifyCodeActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null accountExtra makes the click do nothing.
        activity.accountExtra?.let {
            P2M.launcherOf(CommonAccount::class.java)
                .activityOfCommonCancellationAccountVerifyPwdActivity
                .launchChannel { intent ->
                    intent.putExtra("CancelAccountExtra", activity.accountExtra)
                    activity.startActivity(intent)
                }
                .navigation()
        }
    }
}
