package com.lorvavik.jx.libmiddle.eventdata;

/**
 * 关闭加入班级、激活优惠券等dialog事件
 */
public class CouponEvent {
}
