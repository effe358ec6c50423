/*
 * Runs the password-reset request and the follow-up login. getkey fetches a key from
 * AccountManager and stores it in verifyModel.key. For the two forget-password types it then pulls
 * account, code, new password and traceno from the view and calls forgetPwd. forgetPwd encrypts
 * the password with that key through DesUtil and submits it via the model. On success the in-app
 * variant logs out and opens the guide, while the other variant calls login with the same key. The
 * model's key is the shared state, so forgetPwd and login only get an encrypted password after
 * getkey has stored one.
 */
package com.lorvavik.jx.module.parent.account.verify.presenter;

import android.content.Context;

import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayLoginResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DesUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessEvent;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager;
import com.lorvavik.jx.module.parent.account.verify.AccountVerifyContact;
import com.lorvavik.jx.module.parent.account.verify.model.AccountVerifyModel;
import com.lorvavik.jx.module.parent.manager.ParentLogoutManager;

public class AccountVerifyPresenter extends AccountVerifyContact.Presenter {
    public static String TAG = AccountVerifyPresenter.class.getSimpleName();
    /**
     * Holds the key written by getkey and read by forgetPwd and by the re-login step after a
     * successful reset.
     */
    private AccountVerifyModel verifyModel;
    private Context mContext;
    private AccountVerifyContact.View mView;


    /**
     * Registers itself on the view through setPresenter, so constructing the presenter is enough
     * to wire the view's mPresenter.
     */
    public AccountVerifyPresenter(Context context, AccountVerifyContact.View view) {
        verifyModel = new AccountVerifyModel();
        mContext = context;
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void getkey() {
        AccountManager.getInstance().getKey(new HttpCallListener(){
            @Override
            public void onSuccess(Object r) {
                OkayKeyResponse response = (OkayKeyResponse) r;
                // Read before the branch because the view's type decides which flow runs once the
                // key arrives.
                String type = mView.getType();
                // On a server error the dialog is dismissed and the response's code and message
                // are overwritten with a fixed code and the generic network string before
                // ExceptionDisposition handles it, so the server's own message is not shown.
                if (response.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    response.meta.ecode = 1001;
                    response.meta.emsg = mContext.getResources().getString(R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(mContext, response.meta);
                } else {
                    // A null or empty key is handled exactly like a server error, in the else
                    // branch below.
                    if (response.data.key != null && response.data.key.length() > 0) {
                        // Stored before forgetPwd runs, because forgetPwd reads the key from the
                        // model, not from a parameter.
                        verifyModel.key = response.data.key;
                        String code = mView.getCode();
                        String account = mView.getAccount();
                        String password = mView.getPwd();
                        String traceno = mView.getTraceno();
                        // Only "forget_password" and "forget_password_in_app" continue to
                        // forgetPwd; the account values above come from the view's getters, so the
                        // view must have set them before calling getkey.
                        if (type.equals("register")) {
                            //注册页面
                        } else if (type.equals("forget_password") || type.equals("forget_password_in_app")) {
                            //忘记密码页面
                            forgetPwd(account, password, code, traceno, type);
                        }
                    } else {
                        OkayLoadingDialog.getInstance().dismiss();
                        response.meta.ecode = 1001;
                        response.meta.emsg = mContext.getResources().getString(R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(mContext, response.meta);
                    }
                }
            }

            @Override
            public void onFailure(Object r) {
                ToastUtils.showMessage(mContext, mContext.getResources().getString(R.string.data_load_error_net));
            }
        });
    }

    @Override
    public void cancleCall() {

    }

    @Override
    public void forgetPwd(String account, String pwd, String code, String traceno, final String type) {
        String password = "";
        // If the key is null or encryption throws, password stays the empty string and that is
        // what the request sends.
        if (verifyModel.key !=null) {
            try {
                password = DesUtil.encrypt(pwd, verifyModel.key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        verifyModel.forgetPwd(account, password, code, traceno, new HttpCallListener() {

            @Override
            public void onSuccess(Object r) {
                OkayBaseResponse response = (OkayBaseResponse) r;
                // A non-zero ecode dismisses the loading dialog and shows the server's emsg as it
                // is.
                if (response.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    ToastUtils.showMessage(mContext,response.meta.emsg);
                } else {
                    // The in-app variant ends the current session with handleLogout and sends the
                    // user to the guide, with no automatic login.
                    if (type.equals("forget_password_in_app")) {
                        ToastUtils.showMessage(mContext,"密码修改成功");
                        ParentLogoutManager.getInstance().handleLogout();
                        OkaySystem.getInstance().gotoGuide();
                    } else {
                        ToastUtils.showMessage(mContext,"修改成功");
                        // Re-reads account and password from the view and passes the plaintext
                        // password, because login does its own encryption with the key.
                        String key = verifyModel.key;
                        String account = mView.getAccount();
                        String password = mView.getPwd();
                        login(key, account, password);
                    }
                }
            }

            @Override
            public void onFailure(Object r) {

            }
        });

    }

    @Override
    public void login(String key, String account, String pwd) {
        String password = "";
        // Same fallback as forgetPwd: a null key or a failed encryption sends an empty password.
        if (key != null) {
            try {
                password = DesUtil.encrypt(pwd, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AccountManager.getInstance().login(account, password, "0",mContext, new HttpCallListener() {
            @Override
            public void onSuccess(Object r) {
                ParentLoginSuccessEvent loginSuccessEvent;
                OkayLoginResponse response = (OkayLoginResponse) r;
                // Both a server error and a transport failure end in the view's goLogin, so the
                // user can log in by hand after the reset.
                if (response.meta.ecode != 0) {
                    ToastUtils.showMessage(mContext,response.meta.emsg);
                    mView.goLogin();
                } else {
                    UserInfoNew userInfoNew = response.data;
                    // The login response's UserInfoNew is converted to UserInfo before it is
                    // posted, so bus subscribers receive the older type.
                    UserInfo userInfo = TransferUserInfoUtil.getInstance().transUserInfo(userInfoNew);
                    loginSuccessEvent = new ParentLoginSuccessEvent(0, "", userInfo);
                    // The event is posted before the tab activity is opened, so subscribers see
                    // the new user before navigation starts.
                    AppBus.getInstance().post(loginSuccessEvent);
                    //登录成功跳转
                    ParentLoginSuccessManager.getInstance().goToTabActivity(mContext);
                }
            }

            @Override
            public void onFailure(Object r) {
                mView.goLogin();
            }
        });
    }
}
