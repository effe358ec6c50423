/*
 * Callback pair: one method receives an openid string, the other an error string.
 */
package com.lorvavik.jx.libmiddle.account;

public interface BindWxCallback{
    void bindok(String openid);
    void unbindok(String err);
}
