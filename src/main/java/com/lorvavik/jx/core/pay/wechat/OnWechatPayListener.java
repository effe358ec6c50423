package com.lorvavik.jx.core.pay.wechat;

/**
 * Result callback for WeChat payment; type is passed through unchanged.
 */
public interface OnWechatPayListener {
    /**
     * 支付成功
     * @param type
     */
    void onPaySuccess(int type);

    /**
     * 支付失败
     * @param type
     */
    void onPayFailure(int type);
}
