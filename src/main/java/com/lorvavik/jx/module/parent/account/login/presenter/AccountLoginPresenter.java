/*
 * Drives password login in two chained network steps: getkey asks AccountManager for a key and, if
 * a usable key comes back, calls login. login reads the phone and password from the view, encrypts
 * the password with DesUtil under that key, and sends the login request. The view shows the shared
 * OkayLoadingDialog before calling getkey, and the error and success branches here dismiss it. A
 * successful login converts the returned UserInfoNew to UserInfo, posts a ParentLoginSuccessEvent
 * on AppBus, and opens the tab screen through ParentLoginSuccessManager.
 */
package com.lorvavik.jx.module.parent.account.login.presenter;

import android.content.Context;

import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayLoginResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DesUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessEvent;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager;
import com.lorvavik.jx.module.parent.account.login.AccountLoginContact;
import com.lorvavik.jx.module.parent.account.login.model.AccountLoginModel;

/**
 * 账号登录
 */
public class AccountLoginPresenter extends AccountLoginContact.Presenter {

    /**
     * Used for toasts, error handling and navigation inside the network callbacks.
     */
    private Context mContext;
    private AccountLoginContact.View mView;

    public AccountLoginPresenter(Context context, AccountLoginContact.View view) {
        this.mContext = context;
        this.mView = view;
        // The presenter registers itself with the view here, so constructing it is enough to fill
        // the activity's mPresenter.
        mView.setPresenter(this);
    }

    private AccountLoginModel loginModel = new AccountLoginModel();

    @Override
    public void login(String key) {
        // The phone and password are read only when login runs, which is after the key arrives
        // rather than when the button was tapped.
        String phoneText = mView.getPhoneText();
        String passWordText = mView.getPassWordText();
        String encryptString = "";
        try {
            // The password is encrypted with the key that was just fetched, so login is meant to
            // be reached through getkey's success path.
            encryptString = DesUtil.encrypt(passWordText, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AccountManager.getInstance().login(phoneText,
                encryptString,
                "0",
                mContext,
                new HttpCallListener() {
                    @Override
                    public void onSuccess(Object o) {
                        OkayLoginResponse response = (OkayLoginResponse) o;
                        // A non-zero ecode means the server rejected the login, and its emsg is
                        // shown as a toast without change.
                        if (response.meta.ecode != 0) {
                            OkayLoadingDialog.getInstance().dismiss();
                            ToastUtils.showMessage(mContext, response.meta.emsg);
                        } else {
                            UserInfoNew userInfoNew = response.data;
                            UserInfo transUserInfo = TransferUserInfoUtil.getInstance().transUserInfo(userInfoNew);
                            // The success event and the navigation happen only when the conversion
                            // yields a user.
                            if (transUserInfo != null) {
                                OkayLoadingDialog.getInstance().dismiss();
                                AppBus.getInstance().post(new ParentLoginSuccessEvent(0, "", transUserInfo));
                                ParentLoginSuccessManager.getInstance().goToTabActivity(mContext);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object o) {

                    }
                });
    }

    @Override
    public void getkey() {
        AccountManager.getInstance().getKey(new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayKeyResponse keyResponse = (OkayKeyResponse) o;
                // A non-zero server code and a null or empty key are handled the same way: the
                // dialog is dismissed and the meta is passed to ExceptionDisposition.
                if (keyResponse.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    // The server's code is overwritten with a fixed 1001 before disposal, so both
                    // failure branches report the same code.
                    keyResponse.meta.ecode = 1001;
                    ExceptionDisposition.getInstance().dispose(mContext, keyResponse.meta);
                } else {
                    if (keyResponse.data.key != null && keyResponse.data.key.length() > 0) {
                        // Chains straight into the login request with the key that was received.
                        login(keyResponse.data.key);
                    } else {
                        OkayLoadingDialog.getInstance().dismiss();
                        keyResponse.meta.ecode = 1001;
                        ExceptionDisposition.getInstance().dispose(mContext, keyResponse.meta);
                    }
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    @Override
    public void cancleCall() {

    }
}
