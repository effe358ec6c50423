/*
 * Drives the change-phone screen. getVerifyCode asks the account manager for a code and stores the
 * returned trace number in the model. bindPhonenumber sends the phone, code and trace number
 * through the model, and on success updates the view, the cached user and the saved login phone.
 * The constructor attaches itself to the view, and cancleCall cancels the model's pending
 * requests.
 */
package com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.presenter;

import android.content.Context;

import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.entity.VerifyNumResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager;
import com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.ChangeStuPhoneumberContact;
import com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.common.BindphoneResponse;
import com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.model.ChangeStuPhoneumberModel;

public class ChangeStuPhoneumberPresenter extends ChangeStuPhoneumberContact.Presenter {


    private final String TAG = getClass().getSimpleName();

    private ChangeStuPhoneumberModel unboundStuPhoneumberModel;
    private final Context mContext;
    private int currentPage;
    private ChangeStuPhoneumberContact.View mView;

    public ChangeStuPhoneumberPresenter(Context context, ChangeStuPhoneumberContact.View view) {
        this.mContext = context;
        // The model is owned here, so the stored trace number lives only as long as this
        // presenter.
        this.unboundStuPhoneumberModel = new ChangeStuPhoneumberModel();
        this.mView = view;
        this.mView.setPresenter(this);
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     */
    @Override
    public void getVerifyCode(String phoneNumber) {
        AccountManager.getInstance().getVerifyCode(phoneNumber, new HttpCallListener() {
            @Override
            public void onSuccess(Object object) {
                VerifyNumResponse verifyNumResponse = (VerifyNumResponse) object;
                // Only ecode 0 and 40014 reach the view callback and the success toast; any other
                // code shows the server message and returns.
                switch (verifyNumResponse.meta.ecode) {
                    case 0:
                        // With ecode 0 but no data, the method returns silently: no traceno is
                        // stored, and there is no view callback or toast.
                        if (verifyNumResponse.data == null) {
                            return;
                        }
                        String traceno = verifyNumResponse.data.traceno;
                        // A null traceno keeps any previous one, so a trace number from an earlier
                        // code request can be sent with the bind.
                        if (traceno != null) {
                            //将traceno保存
                            unboundStuPhoneumberModel.traceno = traceno;
                        }
                        break;
                    // 40014 skips storing a traceno but is still handled as a sent code.
                    case 40014:
                        break;
                    default:
                        ToastUtils.showMessage(mContext, verifyNumResponse.meta.emsg);
                        return;
                }
                mView.getVerifyCodeHandleView();
                ToastUtils.showMessage(mContext, mContext.getResources().getString(R.string.code_ok));
            }

            @Override
            public void onFailure(Object object) {

            }
        });

    }

    @Override
    public String getTraceno() {
        // Returns null until a code request has stored a trace number.
        return unboundStuPhoneumberModel.traceno;
    }

    @Override
    public void bindPhonenumber(final long phonenumber, String code, String traceno) {
        unboundStuPhoneumberModel.bindPhonenumber(phonenumber,code, traceno,
                new HttpCallListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // The loading dialog is dismissed on every reply, including server errors;
                        // only ecode 0 updates the view, the user and the saved phone.
                        OkayLoadingDialog.getInstance().dismiss();
                        BindphoneResponse bindphoneResponse = (BindphoneResponse) object;
                        switch (bindphoneResponse.meta.ecode) {
                            case 0:
                                mView.setDataAndUpateUI();
                                // The long becomes a decimal string, e.g. 12345 becomes "12345";
                                // the view is refreshed before the cached user changes.
                                updateUserInfo(phonenumber + "");
                                ToastUtils.showMessage(mContext, "手机号更换成功");
                                break;
                            default:
                                ToastUtils.showMessage(mContext,bindphoneResponse.meta.emsg);
                                break;
                        }

                    }
                    @Override
                    public void onFailure(Object object) {
                        // A transport failure only dismisses the dialog and shows no message.
                        OkayLoadingDialog.getInstance().dismiss();
                    }
                });
    }


    private void updateUserInfo(String phonenumset) {
        // The value returned by setPhone, not the raw input, is copied into the cached user info
        // before saveLoginPhone runs. For a student account, saveLoginPhone saves the stored
        // account instead of this phone.
        String phonenum = OkayUser.getInstance().setPhone(phonenumset);
        UserInfo userInfo = OkayUser.getInstance().getUserInfo();
        userInfo.phone = phonenum;

        StudentLoginSuccessManager.getInstance().saveLoginPhone(userInfo);
    }

    @Override
    public void cancleCall() {
        // Cancels the calls tracked by the model, such as a pending bind request.
        this.unboundStuPhoneumberModel.cancleCall();
    }
}
