/*
 * Flips one reason's ticked state on each click.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse

class CommonCancellationAccountReasonActivityMakeViewInlinedForEachIndexedLambda1(
    private val cancelBean: CancelReasonListResponse.CancelBean,
    private val activity:  CommonCancellationAccountReasonActivity,
    private val viewList: ArrayList<Any>
) : View.OnClickListener {

    override fun onClick(v: View) {
        this.cancelBean.isClick = !this.cancelBean.isClick
        // Both refreshes run after the toggle, so the list display and the next button reflect the
        // new selection.
        activity.syncPlayUI()
        activity.handleNextButton()
    }
}
