/*
 * Requests an SMS code through AccountManager and turns the reply's ecode into view callbacks and
 * toasts. The traceno from a successful reply is stored in the model for getTraceno. The
 * constructor registers the presenter with its view, so the view holds it as soon as it is built.
 */
package com.lorvavik.jx.libmiddle.account.register.presenter;

import android.content.Context;

import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.register.AccountRegisterContact;
import com.lorvavik.jx.libmiddle.account.register.model.AccountRegisterModel;
import com.lorvavik.jx.libmiddle.common.entity.VerifyNumResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;

/**
 * @desc 注册Presenter
 */

public class AccountRegisterPresenter extends AccountRegisterContact.Presenter {


    private Context mContext;
    private AccountRegisterContact.View mView;
    private AccountRegisterModel registerModel;


    public AccountRegisterPresenter(Context context, AccountRegisterContact.View view) {
        this.registerModel = new AccountRegisterModel();
        this.mContext = context;
        this.mView = view;
        // Registration happens in the constructor, so the view can call getVerifyCode right after
        // construction.
        view.setPresenter(this);
    }


    @Override
    public void getVerifyCode(String phone) {
        AccountManager.getInstance().getVerifyCode(phone, new HttpCallListener() {
            @Override
            public void onSuccess(Object response) {

                // The cast assumes the listener always delivers a VerifyNumResponse on success.
                VerifyNumResponse loginResponse = (VerifyNumResponse) response;
                // Codes 0 and 40014 both end in the success view update and toast. Every other
                // code shows the server's emsg and the error state.
                switch (loginResponse.meta.ecode) {
                    case 0:
                        VerifyNumResponse.DataEntity data = loginResponse.data;
                        // With ecode 0 but no data, neither the success nor the error view
                        // callback runs.
                        if (data == null) {

                            return;
                        }
                        String traceno = data.traceno;
                        // A null traceno keeps the previous value, so getTraceno may return one
                        // from an earlier request.
                        if (traceno != null) {
                            registerModel.traceno = traceno;
                        }
                        // fall through
                    case 40014:
                        // 40014 同样按获取成功处理，不读取traceno
                        mView.getVerifyCodeHandleView();
                        ToastUtils.showMessage(mContext, mContext.getResources().getString(R.string.code_ok));
                        break;
                    default:
                        // The toast shows the server's message text as returned.
                        ToastUtils.showMessage(mContext, loginResponse.meta.emsg);
                        mView.getVerifyCodeError();

                        break;
                }
            }

            @Override
            public void onFailure(Object response) {
                // On failure only the view's error callback runs, and no toast is shown.
                mView.getVerifyCodeError();
            }
        });
    }

    @Override
    public String getTraceno() {
        // Null until a reply with ecode 0 carries a traceno.
        return registerModel.traceno;
    }

    @Override
    public void cancleCall() {

    }
}
