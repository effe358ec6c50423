/*
 * MVP contract for account login. The View supplies the entered phone and password, and offers a
 * jump to the WeChat login screen and a way to close itself. The abstract Presenter, built on
 * BaseMvpPresenter, declares getkey, login and loginOk, the last of which handles the state after
 * a successful login.
 */
package com.lorvavik.jx.module.student.account.accountlogin;

import android.content.Context;

import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;

public interface AccountLoginContact {

    interface View extends IBaseMvpView<AccountLoginContact.Presenter> {

        // 获取用户输入的手机号码
        public String getPhoneText();

        // 获取用户输入的密码
        public String getPassWordText();

        // 跳转到微信登录界面
        public void injumpToWeiChatAcitivity();

        // 关闭界面
        public void closeAccountLoginActivity();


    }

    abstract class Presenter extends BaseMvpPresenter {

        public abstract void getkey();

        // 普通账号登陆
        public abstract void login(String userAccount);

        // 成功登录后的状态处理
        public abstract void loginOk(Context context, UserInfo data);
    }

}
