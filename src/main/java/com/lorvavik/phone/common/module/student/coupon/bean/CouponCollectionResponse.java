package com.lorvavik.phone.common.module.student.coupon.bean;

import androidx.annotation.Keep;

/**
 * 用户优惠券信息领取
 */
@Keep
public class CouponCollectionResponse {
}
