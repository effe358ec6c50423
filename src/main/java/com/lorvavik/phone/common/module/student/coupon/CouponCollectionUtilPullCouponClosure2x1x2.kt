/*
 * Close action for a dialog callback: dismisses the dialog it receives.
 */
package com.lorvavik.phone.common.module.student.coupon

import android.app.Dialog

object CouponCollectionUtilPullCouponClosure2x1x2 : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
