/*
 * Callback interface that delivers a payment result as a status string.
 */
package com.lorvavik.jx.core.pay;

public interface PayCallBackListener {
    /**
     * 支付回调
     */
    void PayCallBack(String status);

}
