/*
 * Closes the dialog it is given, for use as a button handler.
 */
package com.lorvavik.phone.common.module.student.coupon

import android.app.Dialog

internal object CouponCollectionUtilShowDialogClosure1x2 : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
