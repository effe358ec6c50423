/*
 * Drives the forgotten-password code step through AccountManager callbacks. verifyPhone asks
 * whether the phone is registered and, for registered states, chains into getVerifyCode. That
 * request stores the returned traceno in the presenter's model and tells the view to start its
 * countdown. checkverificationcode then submits phone, code and traceno; on success it builds a
 * Bundle from the view's values and the stored traceno. It routes to one of two password screens,
 * chosen by the view's login state, and closes the view on arrival. The loading dialog the view
 * shows is dismissed in the verifyPhone callbacks and in every onFailure.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.RegisterResponse;
import com.lorvavik.jx.libmiddle.common.entity.VerifyNumResponse;
import com.lorvavik.jx.libmiddle.common.entity.VerifyPhoneResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.module.parent.account.forgetpwd.AccountForgetPwdContact;
import com.lorvavik.jx.module.parent.account.forgetpwd.model.AccountForgetPwdModel;

public class AccountForgetPwdPresenter extends AccountForgetPwdContact.Presenter {
    private AccountForgetPwdContact.View mView;
    private Context mContext;
    /**
     * One model per presenter, so the traceno survives between getVerifyCode and
     * checkverificationcode but is lost if the presenter is recreated.
     */
    private AccountForgetPwdModel forgetPwdModel = new AccountForgetPwdModel();
    public AccountForgetPwdPresenter(Context context, AccountForgetPwdContact.View view) {
        this.mContext = context;
        this.mView = view;
        // Registers itself on the view, so the caller can create the presenter with new and
        // discard the reference.
        view.setPresenter(this);
    }


    @Override
    public void verifyPhone(String phone, String traceno) {
        AccountManager.getInstance().verifyphone(phone, traceno, new HttpCallListener() {
            @Override
            public void onSuccess(Object obj) {
                VerifyPhoneResponse response = (VerifyPhoneResponse) obj;
                // A non-zero ecode dismisses the dialog and shows the server's message, and the
                // registration state is not inspected.
                if(response.meta.ecode != 0){
                    OkayLoadingDialog.getInstance().dismiss();
                    ToastUtils.showMessage(mContext, response.meta.emsg);
                    return;
                }
                OkayLoadingDialog.getInstance().dismiss();

                // registerphone 0 shows the phone_nohave_code_login toast; 1, 2 or 3 all go on to
                // request a code; any other value does nothing further, because the dialog is
                // already dismissed.
                switch (response.data.registerphone){
                    case 0:
                        ToastUtils.showMessage(mContext, mContext.getResources().getString(R.string.phone_nohave_code_login));
                        break;
                    case 1:
                    case 2:
                    case 3:
                        getVerifyCode(phone);
                        break;
                    default:
                }
            }

            @Override
            public void onFailure(Object obj) {
                // Network failure dismisses the dialog and lets the view react through
                // getVerifyCodeError.
                OkayLoadingDialog.getInstance().dismiss();
                mView.getVerifyCodeError();
            }

        });

    }

    /**
     * 验证验证码
     * @param code 验证码
     * @param traceno 提交到服务器校验的id
     */
    @Override
    public void checkverificationcode(final String phone, String code, String traceno) {
        AccountManager.getInstance().checkverificationcode(phone, code, traceno, new HttpCallListener() {
            @Override
            public void onSuccess(Object obj) {
                // A non-zero ecode only shows a toast; AccountManager has already dismissed the
                // loading dialog.
                OkayBaseResponse response = (RegisterResponse) obj;
                if(response.meta.ecode != 0){
                    ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), response.meta.emsg);
                }else {
                    // The view's phone and code and the model's traceno only gate navigation. If
                    // any is null, for instance traceno because no code request succeeded, nothing
                    // happens and no message is shown.
                    final String phoneNumber = mView.getPhoneNumber();
                    final String verifyCodeText = mView.getVerifyCodeText();
                    final String traceno = forgetPwdModel.traceno;
                    if (phoneNumber != null && verifyCodeText != null && traceno != null ) {
                        Bundle bundle = new Bundle();
                        // The "phoneNumber" key receives the method's phone argument, not the
                        // view's value read above.
                        bundle.putString("phoneNumber", phone);
                        bundle.putString("code", verifyCodeText);
                        bundle.putString("traceno", traceno);
                        // 如果用户已经登录，则直接跳转到修改密码页面
                        if (mView.getLoginState()) {
                            // The "type" extra tells the destination screen which password flow it
                            // is in; the logged-out branch uses "forget_password" instead.
                            bundle.putString("type","forget_password_in_app");
                            OkRouter.getInstance().build("/parents/mine/verifyforgetpsdactivity")
                                    .with(bundle).navigation(mContext, new NavCallback() {
                                @Override
                                public void onArrival(Postcard postcard) {
                                    // The view is closed only after the route arrives, so it stays
                                    // if navigation fails.
                                    mView.closeActivity();
                                }
                            });
                        } else {
                            //跳转设置密码页面
                            bundle.putString("type","forget_password");
                            OkRouter.getInstance().build("/parents/mine/verifyactivity").with(bundle)
                                    .navigation(mContext, new NavCallback() {
                                        @Override
                                        public void onArrival(Postcard postcard) {
                                            mView.closeActivity();
                                        }
                                    });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object obj) {
                // Failure only dismisses the dialog, and the view gets no callback.
                OkayLoadingDialog.getInstance().dismiss();
            }

        });
    }

    @Override
    public void getVerifyCode(String mobile) {
        // 获取验证码
        AccountManager.getInstance().getVerifyCode(mobile, new HttpCallListener() {
            @Override
            public void onSuccess(Object obj) {
                VerifyNumResponse response = (VerifyNumResponse) obj;
                // A null response or meta ends the callback silently. This success path never
                // dismisses the dialog; verifyPhone has already done so before calling here.
                if (response != null && response.meta != null) {
                    // ecode 0 stores traceno when present and then falls through into the 40014
                    // branch, so both start the countdown and show code_ok. A 40014 reply keeps
                    // whatever traceno an earlier request stored: if the first request stored
                    // "t1", a later 40014 leaves "t1".
                    switch (response.meta.ecode) {
                        case 0:
                            if(response.data != null && response.data.traceno != null){
                                forgetPwdModel.traceno = response.data.traceno;
                            }
                            // fall through
                        case 40014:
                            mView.getVerifyCodeHandleView();
                            ToastUtils.showMessage(mContext, mContext.getResources().getString(R.string.code_ok));
                            break;
                        default:
                            // Any other ecode shows the server message and does not start the
                            // countdown.
                            ToastUtils.showMessage(mContext, response.meta.emsg);
                            break;
                    }
                }
            }
            @Override
            public void onFailure(Object obj) {
                // Failure dismisses the dialog and reports to the view.
                OkayLoadingDialog.getInstance().dismiss();
                mView.getVerifyCodeError();
            }

        });

    }

    @Override
    public void cancleCall() {
    }

    @Override
    public String getTraceno() {
        // Null until a getVerifyCode reply with ecode 0 carried a traceno.
        return forgetPwdModel.traceno;
    }
}
