/*
 * Implements IAccountLoginModel by forwarding each of its three calls, with the same arguments, to
 * one AccountManager.
 */
package com.lorvavik.jx.module.student.account.accountlogin.model;

import android.content.Context;

import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

public class AccountLoginModel implements IAccountLoginModel {

    /**
     * Created once in the constructor and shared by all three forwarding methods.
     */
    private AccountManager accountManager;

    public AccountLoginModel() {
        accountManager = new AccountManager();
    }

    @Override
    public void loginOk(Context context, UserInfo data, HttpCallListener listener) {
        accountManager.loginOk(context, data, listener);
    }

    @Override
    public void getOptions(Context context) {
        accountManager.getOptions(context);
    }

    @Override
    public void bindCategories(Context context, HttpCallListener listener) {
        accountManager.bindCategories(context, listener);
    }
}
