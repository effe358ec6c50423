/*
 * Single-method callback that receives a UserInfo; IAccountManager.requestVeryCodeLogin takes one.
 */
package com.lorvavik.jx.libmiddle.account;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;

public interface LoginCallback {
    void loginCall(UserInfo userInfo);
}
