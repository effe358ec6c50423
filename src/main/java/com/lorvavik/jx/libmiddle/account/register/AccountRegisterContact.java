/*
 * MVP contract for requesting an SMS verification code. The View supplies the entered phone and
 * code and reacts to the request outcome. The Presenter requests the code and exposes the traceno
 * from the last successful reply.
 */
package com.lorvavik.jx.libmiddle.account.register;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;

/**
 * @desc 注册契约类
 */

public interface AccountRegisterContact {


    interface View extends IBaseMvpView<Presenter> {
        String getPhoneText();

        String getVerifyCodeText();

        void repeatGetVerifyCode();

        void getVerifyCodeError();

        void getVerifyCodeHandleView();

    }

    abstract class Presenter extends BaseMvpPresenter {
        /**
         * 获取短信验证码
         *
         * @param phone 手机号码
         */
        public abstract void getVerifyCode(String phone);

        public abstract String getTraceno();
    }

}
