/*
 * Declares the bind-phone request: the phone, code and trace number go out, and the result comes
 * back through the listener.
 */
package com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.model;

import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

public interface IChangeStuPhoneumberModel {
    void bindPhonenumber(long phonenumber, String code,
                         String traceno, HttpCallListener listener);
}
