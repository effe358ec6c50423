/*
 * Click handler for a cancellation-reason screen that gathers the ids of every ticked reason and
 * opens a verification screen. It reads the single cancel bean and the reason list from the
 * activity's view model. It passes the bean and the collected ids into the launch channel of
 * either the code or the password verification screen, then finishes the activity.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M

class CommonCancellationAccountReasonActivityInitializeClosure4(
    internal val activity: CommonCancellationAccountReasonActivity
    ) : View.OnClickListener {

    override fun onClick(v: View) {
        // When offline, only a toast is shown, and the reason screen stays open with its selection
        // unchanged.
        if (!NetUtils.isNetworkConnected()) {
            toast("网络不给力")
        } else {
            val einCancelBean: CancelReasonListResponse.CancelBean? = activity.viewModel.cancelBean.value
            val voiceList: MutableList<CancelReasonListResponse.CancelBean>? = activity.viewModel.cancelReasonList.value?.toMutableList()
            // The single bean is counted only when the list exists too; it is still handed to the
            // next screen either way.
            if (einCancelBean != null && voiceList != null) {
                voiceList.add(einCancelBean)
            }
            val selectedIds = ArrayList<Int>()
            voiceList?.forEach {
                if (it.isClick) {
                    // Any ticked bean must carry a non-null id, or this throws.
                    selectedIds.add(it.id!!)
                }
            }

            // With a known phone number the account is verified by code, otherwise by password
            if (UserInfoUtil.getPhone()?.isNotEmpty() == true)  {
                P2M.apiOf(CommonAccount::class.java).launcher.activityOfCommonCancellationAccountVerifyCodeActivity
                    .launchChannel(CommonCancellationAccountReasonActivityInitializeClosure4x3(this, einCancelBean, selectedIds))
                    .navigation()
                // Closes the reason screen after navigating, so back does not return to it.
                activity.finish()
            } else  {
                P2M.apiOf(CommonAccount::class.java).launcher.activityOfCommonCancellationAccountVerifyPwdActivity
                    .launchChannel(CommonCancellationAccountReasonActivityInitializeClosure4x4(this, einCancelBean, selectedIds))
                    .navigation()
                activity.finish()
            }
        }
    }
}
