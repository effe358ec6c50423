/*
 * Contract between a verification screen and its presenter. The view supplies account, code,
 * password, type and traceno, and it handles closing, going to login and
 * handleToJumpWXLoginActivityForResult. The presenter performs password reset, login and getkey.
 */
package com.lorvavik.jx.module.parent.account.verify;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;

/**
 * 验证码消息Contact
 */

public interface AccountVerifyContact {

    interface View extends IBaseMvpView<Presenter> {

        void closeActivity();

        String getTraceno();

        String getAccount();

        String getCode();

        String getPwd();

        String getType();

        void goLogin();

        void handleToJumpWXLoginActivityForResult();

    }

    abstract class Presenter extends BaseMvpPresenter {


        public abstract void forgetPwd(String account, String pwd, String code, String traceno, String type);

        public abstract void login(String account, String pwd, String traceno);

        public abstract void getkey();

    }
}
