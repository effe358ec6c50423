/*
 * Carries a login result to bus subscribers: a type code, an argument string and the user info to
 * store.
 */
package com.lorvavik.jx.module.student.account;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;

public class StudentLoginSuccessEvent {

    public int type;
    public String arg;
    public UserInfo userInfo;

    public StudentLoginSuccessEvent(int type, String arg, UserInfo userInfo) {
        this.type = type;
        this.arg = arg;
        this.userInfo = userInfo;
    }
}
