package com.lorvavik.phone.common.module.student.coupon.bean;

import androidx.annotation.Keep;

/**
 * 用户优惠券信息
 */
@Keep
public class PullCouponResponse {
    /**
     * Boxed types let absent fields stay null instead of defaulting to zero.
     */
    public  Long couponId;//优惠券id,
    public String couponName;//优惠券名称
    public String couponRemark;//优惠券备注
    public Integer serviceNum;//服务数量
    public String serviceEndTime;//服务 过期时间
    public  String couponTitle;// 优惠券标题
}
