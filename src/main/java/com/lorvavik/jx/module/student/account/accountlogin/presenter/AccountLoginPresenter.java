/*
 * Runs a password login for a student account in two steps. getkey asks AccountManager for a key,
 * and when the key is non-empty, login encrypts the password typed in the view with that key and
 * sends it with the phone to AccountManager.login. On success it stores the phone, converts the
 * returned user info, marks it as a student account, posts StudentLoginSuccessEvent and hands off
 * to StudentLoginSuccessManager. loginOk is a separate path: it asks AccountLoginModel to finish
 * the login, then loads options, posts the same event and routes to the student tab screen. The
 * presenter only ever dismisses the shared loading dialog, on the error branches; it never shows
 * it.
 */
package com.lorvavik.jx.module.student.account.accountlogin.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayLoginResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DesUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessEvent;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager;
import com.lorvavik.jx.module.student.account.accountlogin.AccountLoginContact;
import com.lorvavik.jx.module.student.account.accountlogin.model.AccountLoginModel;

public class AccountLoginPresenter extends AccountLoginContact.Presenter {
    private Context mContext;
    private AccountLoginContact.View mView;
    /**
     * One model instance serves both loginOk and getOptions for the life of the presenter.
     */
    private AccountLoginModel loginModel=new AccountLoginModel();

    /**
     * The constructor registers itself with the view through setPresenter, so the view is wired as
     * soon as the presenter exists; mView must not be null.
     */
    public AccountLoginPresenter(Context mContext, AccountLoginContact.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void cancleCall() {

    }

    /**
     * key must be the value from a successful getkey response. If encryption throws, the dialog is
     * dismissed and no request is sent.
     */
    @Override
    public void login(String key){
        final String phone = mView.getPhoneText();
        final String password = mView.getPassWordText();
        String pwdMD5 = "";
        try {
            pwdMD5 = DesUtil.encrypt(password, key);
        }catch (Exception e) {
            e.printStackTrace();
            OkayLoadingDialog.getInstance().dismiss();
            return;
        }

        AccountManager.getInstance().login(phone, pwdMD5, "1", mContext, new HttpCallListener() {
            @Override
            public void onSuccess(Object object) {
                OkayLoginResponse loginResponse = (OkayLoginResponse)object;
                // A non-zero ecode is a server-side refusal: the dialog is closed and the server's
                // emsg is shown as a toast.
                if (loginResponse.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    ToastUtils.showMessage(mContext, loginResponse.meta.emsg);
                }else{
                    //如果登录成功， 就保存用户账号
                    OkaySystem.getInstance().setUserAccount(phone);

                    UserInfoNew userInfoNew = loginResponse.data;
                    // Only the first child is checked. An empty phone there is replaced by the
                    // marker "phone_empty", which StudentLoginActivity.initView recognises and
                    // will not prefill into the phone field.
                    if(userInfoNew.childs != null && userInfoNew.childs.size()>0 && TextUtils.isEmpty(userInfoNew.childs.get(0).phone)){
                        userInfoNew.childs.get(0).phone = "phone_empty";
                    }
                    UserInfo userInfo = TransferUserInfoUtil.getInstance().transUserInfo(userInfoNew);
                    // If the conversion returns null, no event is posted and no navigation
                    // happens.
                    if (userInfo != null) {
                        userInfo.isStudentAccount = true;
                        AppBus.getInstance().post(new StudentLoginSuccessEvent(0, "", userInfo));
                        StudentLoginSuccessManager.getInstance().goToTabActivity(mContext);
                    }
                }
            }

            @Override
            public void onFailure(Object eroor) {}
        });
    }

    /**
    * @Description: 获取key值
    */
    @Override
    public void getkey(){
            AccountManager.getInstance().getKey(new HttpCallListener() {
                @Override
                public void onSuccess(Object object) {
                    final OkayKeyResponse o = (OkayKeyResponse) object;
                    // Any non-zero ecode is rewritten to 1001 with the data_load_error_net text
                    // before ExceptionDisposition handles it, so the server's own message is not
                    // what gets disposed.
                    if (o.meta.ecode != 0) {
                        OkayLoadingDialog.getInstance().dismiss();
                        o.meta.ecode = 1001;
                        o.meta.emsg = mContext.getResources().getString(R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(mContext, o.meta);
                    } else {
                        // A null or empty key is treated exactly like an error response, so login
                        // is only reached with a usable key.
                        if (o.data.key != null && o.data.key.length() > 0) {
                            login(o.data.key);
                        } else {
                            OkayLoadingDialog.getInstance().dismiss();
                            o.meta.ecode = 1001;
                            o.meta.emsg = mContext.getResources().getString(R.string.data_load_error_net);
                            ExceptionDisposition.getInstance().dispose(mContext, o.meta);
                        }
                    }

                }

                @Override
                public void onFailure(Object eroor) {
                }
            });
    }

    @Override
    public void loginOk(final Context context, final UserInfo userInfo) {
        // Options are loaded, the event posted and navigation started only after the model reports
        // success.
        loginModel.loginOk(context, userInfo, new HttpCallListener() {

            @Override
            public void onSuccess(Object o) {
                //加载options配置信息
                getOptions(context);
                AppBus.getInstance().post(new StudentLoginSuccessEvent(0, "", userInfo));
                // Opens the student tab screen with request code 0 and finishes the calling screen
                // once the route arrives; context must be an Activity or the casts throw
                // ClassCastException.
                OkRouter.getInstance().build("/student/tab/studenttabactivity").navigation((Activity) context, 0, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        ((Activity) context).finish();
                    }
                });
            }

            @Override
            public void onFailure(Object eroor) {
            }
        });
    }

    /**
     * 加载options配置信息
     * @param context
     */
    public void getOptions(Context context) {
        // Delegates straight to the model; loginOk calls this before posting the success event.
        loginModel.getOptions(context);
    }

}
