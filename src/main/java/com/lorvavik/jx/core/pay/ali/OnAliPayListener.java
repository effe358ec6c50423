/*
 * Callbacks for a payment's success, onPayConfirmimg, or failure, each given a message.
 */
package com.lorvavik.jx.core.pay.ali;

public interface OnAliPayListener {
    void onPaySuccess(String message);
    void onPayConfirmimg(String message);
    void onPayFailure(String message);
}
