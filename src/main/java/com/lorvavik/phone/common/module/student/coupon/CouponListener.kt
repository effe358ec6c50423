/*
 * Callback for coupon outcomes, called after a successful claim or a cancel.
 */
package com.lorvavik.phone.common.module.student.coupon

import com.p2m.annotation.module.api.ApiUse

@ApiUse
interface CouponListener{
    /**
     * 优惠券领取成功
     */
    fun onCouponCollectDone()

    /**
     * 优惠券取消
     */
    fun onCouponCancel()
}
