package com.lorvavik.phone.common.module.student.coupon

import android.app.Dialog
import com.lorvavik.phone.common.module.student.coupon.bean.PullCouponResponse
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Confirm action of the offered coupon dialog: claims the coupon and, only on success, closes the
 * dialog and tells the owner's listener.
 */
internal class CouponCollectionUtilPullCouponSpecialInlinedApplyLambda2x1(
    private val owner: CouponCollectionUtilPullCouponClosure2,
    private val response: PullCouponResponse
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // Runs on Main so the toast and dismiss happen on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            CouponCollectionUtil.couponCollection(
                response.couponId ?: 0L,
                {
                    toast("领取成功")
                    dialog.dismiss()
                    owner.couponListener?.onCouponCollectDone()
                }) { message, code ->
                message?.let { toast(it) }
            }
        }
    }
}
