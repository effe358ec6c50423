package com.lorvavik.phone.common.module.student.coupon

import android.app.Activity
import com.lorvavik.phone.app.lib.common.dialog.CouponCollectionDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
import com.lorvavik.phone.common.module.student.coupon.bean.PullCouponResponse
import java.util.concurrent.atomic.AtomicReference

/**
 * Shows the coupon collection dialog for a pulled coupon response and records that response in the
 * shared reference so other code can read it later. The listener hears of a claim or a close.
 */
internal class CouponCollectionUtilPullCouponClosure2(
    private val activity: Activity,
    val info: AtomicReference<PullCouponResponse?>,
    val couponListener: CouponListener?,
) : (PullCouponResponse) -> Unit {
    override fun invoke(response: PullCouponResponse) {
        okayDialog.showCouponCollectionDialog(CouponCollectionDialogInfo(activity).apply {
            // Stored before the dialog is shown, so any reader of infoRef already sees this
            // response once a button is clicked.
            info.set(response)
            // A field the answer leaves out keeps the dialog's empty default.
            couponTitle = response.couponTitle ?: ""
            couponRemark = response.couponRemark ?: ""
            couponName = response.couponName ?: ""
            serviceNum = response.serviceNum ?: 0
            serviceEndTime = response.serviceEndTime ?: ""
            // The confirm handler gets both this closure and the response, so it can act on the
            // same coupon the dialog displays.
            onConfirmClick = CouponCollectionUtilPullCouponSpecialInlinedApplyLambda2x1(this@CouponCollectionUtilPullCouponClosure2, response)
            onCloseClick = { CouponCollectionUtilPullCouponClosure2x1x2(it); couponListener?.onCouponCancel() }
        })
    }
}
