/*
 * Model contract for login: post-login handling reported through an HttpCallListener, loading user
 * options, and fetching the device categories bound to the user.
 */
package com.lorvavik.jx.module.student.account.accountlogin.model;

import android.content.Context;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

public interface IAccountLoginModel {

    /**
     * 登录成功后的处理
     */
    public void loginOk(Context context, UserInfo data, HttpCallListener listener);

    /**
     * 获取用户选项信息
     */
    public void getOptions(Context context);

    /**
     * 获取用户所绑定设备分类
     */
    void bindCategories(Context mContext, HttpCallListener listener);
}
