/*
 * Stateless singleton that returns the name of the first system account whose type equals the
 * app's package name. It returns an empty string, never null, when the context has not been
 * captured yet, when no such account exists, or when the lookup throws SecurityException.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.lorvavik.sdk.smartstorage.provider.UploadProvider;

/**
 * 设备上登录的用户: 系统账户中本应用类型的第一个账户名; 没有时为空串
 */
public class AccountOperator {

    private static final AccountOperator INSTANCE = new AccountOperator();

    public static AccountOperator getInstance() {
        return INSTANCE;
    }

    public String getUserInfo() {
        if (UploadProvider.context == null) {
            return "";
        }
        try {
            Account[] accounts = AccountManager.get(UploadProvider.context).getAccountsByType(UploadProvider.context.getPackageName());
            return accounts.length > 0 ? accounts[0].name : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
