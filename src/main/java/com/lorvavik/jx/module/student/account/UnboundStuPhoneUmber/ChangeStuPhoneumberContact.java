/*
 * Pairs the change-phone screen with its presenter: the presenter requests a verification code,
 * keeps its trace number and binds the new phone with code and trace number; the view gets refresh
 * and status callbacks.
 */
package com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;

public interface ChangeStuPhoneumberContact {
    interface View extends IBaseMvpView<ChangeStuPhoneumberContact.Presenter> {
        void setDataAndUpateUI();

        void finishLoadingView(boolean b);

        void showNetErrorView(Boolean isHasNet);

        void getVerifyCodeHandleView();
    }

    abstract class Presenter extends BaseMvpPresenter {
        public abstract void getVerifyCode(String phoneNumber);

        public abstract void bindPhonenumber(long phonenumber, String code, String traceno);

        public abstract String getTraceno();
    }
}
