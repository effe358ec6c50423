/*
 * Contract between the login screen and its presenter: the view supplies the phone and password
 * text and navigation hooks, while the presenter fetches a key and then logs in with it.
 */
package com.lorvavik.jx.module.parent.account.login;

import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.IBaseMvpView;

public interface AccountLoginContact {
    interface View extends IBaseMvpView<AccountLoginContact.Presenter> {


        String getPhoneText();

        String getPassWordText();

        void closeAccountLoginActivity();

        void injumpToWeiChatAcitivity();
    }

    abstract class Presenter extends BaseMvpPresenter {

        public abstract void login(String key);

        public abstract void getkey();
    }
}
