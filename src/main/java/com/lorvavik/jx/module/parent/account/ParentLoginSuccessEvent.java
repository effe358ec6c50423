/*
 * Carries a login result over AppBus; the subscriber in ParentLoginSuccessManager reads only
 * userInfo and leaves type and arg unread.
 */
package com.lorvavik.jx.module.parent.account;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;

public class ParentLoginSuccessEvent {
    public int type;
    public String arg;
    public UserInfo userInfo;

    public ParentLoginSuccessEvent(int type, String arg, UserInfo userInfo) {
        this.type = type;
        this.arg = arg;
        this.userInfo = userInfo;
    }
}
