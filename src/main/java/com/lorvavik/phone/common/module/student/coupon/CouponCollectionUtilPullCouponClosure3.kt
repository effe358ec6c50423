/*
 * Shows the error message as a toast when there is one; the code is ignored.
 */
package com.lorvavik.phone.common.module.student.coupon

import com.lorvavik.phone.common.widgets.toast.toast

internal object CouponCollectionUtilPullCouponClosure3 : (String?, Int?) -> Unit {
    override fun invoke(s: String?, integer: Int?) {
        if (s != null)
            toast(s)
    }
}
