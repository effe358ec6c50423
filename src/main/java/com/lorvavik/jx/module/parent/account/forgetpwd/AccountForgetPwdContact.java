/*
 * MVP contract for the forgotten-password code step. The View supplies the phone, the typed code
 * and the login state, and reacts to code-request results. The Presenter checks that the phone is
 * registered, requests a code, keeps the returned traceno, and submits phone, code and traceno for
 * checking.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;

public interface AccountForgetPwdContact {
    interface View extends IBaseMvpView<Presenter> {

        /**
         * 修改界面获取验证码成功后显示
         */
        void getVerifyCodeHandleView();

        /**
         * 获取验证码失败
         */
        void getVerifyCodeError();

        /**
         * 获取编辑框内容
         * @return
         */
        String getPhoneNumber();

        /**
         * 获取编辑框内容
         * @return
         */
       String getVerifyCodeText();

        /**
         * Chooses which password screen the presenter opens after a successful code check.
         */
        boolean getLoginState();

        /**
         * Called by the presenter once navigation to the next screen has arrived.
         */
        void closeActivity();
    }

    abstract class Presenter extends BaseMvpPresenter {

        /**
         * Checks the phone's registration state on the server before a code is requested.
         */
        public abstract void verifyPhone(String phone, String traceno);

        /**
         * 验证验证码是否正确
         * @param phone 手机号
         * @param code 验证码
         * @param traceno 提交到服务器校验的id
         */
        public abstract void checkverificationcode(String phone, String code, String traceno);

        /**
         * 获取验证码
         * @param
         */
        public abstract void getVerifyCode(String phone);

        /**
         * Gives the traceno kept from the last successful code request, or null if there has been
         * none.
         */
        public abstract String getTraceno();
    }

}
