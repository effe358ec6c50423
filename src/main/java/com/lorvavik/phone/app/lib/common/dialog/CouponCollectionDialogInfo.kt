/*
 * Holds the data for the coupon collection dialog, which RemindDialog.CouponCollectionDialog
 * consumes. It adds the coupon texts, a service count and two optional callbacks that receive the
 * shown Dialog.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog

class CouponCollectionDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var serviceNum: Int = 0
    var couponTitle: String = ""
    var couponRemark: String = ""
    var couponName: String = ""
    var serviceEndTime: String = ""
    var onConfirmClick: ((dialog: Dialog) -> Unit)? = null
    var onCloseClick: ((dialog: Dialog) -> Unit)? = null
}
