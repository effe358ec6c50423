/*
 * Claims the pulled coupon when the dialog's confirm button is pressed. On success, it shows a
 * toast and closes the dialog. On error, it shows the error message, if there is one.
 */
package com.lorvavik.phone.common.module.student.coupon

import android.app.Dialog
import com.lorvavik.phone.common.module.student.coupon.bean.PullCouponResponse
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CouponCollectionUtilShowDialogInlinedApplyLambda1(private val info: PullCouponResponse) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        // The claim call runs in a coroutine started on the main dispatcher, so the toast and
        // dismiss can touch the UI.
        CoroutineScope(Dispatchers.Main).launch {
            // A coupon with no id is claimed with id 0.
            CouponCollectionUtil.couponCollection(info.couponId ?: 0,
                success = { toast("领取成功");  dialog.dismiss() }, error = { s, _ -> if (s != null) toast(s) })
        }
    }
}
