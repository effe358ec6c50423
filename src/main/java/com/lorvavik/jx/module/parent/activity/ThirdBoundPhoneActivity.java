/*
 * Binds a third-party account to a phone number. The account comes as a JSON string in the "data"
 * extra, and its kind comes in the "type" extra. Tapping the code text checks the phone, asks
 * whether that phone is already bound for this type, and only if not requests an SMS code. That
 * request stores traceno and starts a 60-second countdown. The next button is enabled only for an
 * 11-character phone and a 4-character code. Pressing it validates the inputs, parses the
 * third-party info and binds, then logs in with the returned user. isCountDown is shared by the
 * countdown callback and the phone watcher.
 */
package com.lorvavik.jx.module.parent.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.ThirdUserInfo;
import com.lorvavik.jx.libmiddle.common.entity.VerifyNumResponse;
import com.lorvavik.jx.libmiddle.common.entity.VerifyThirdBindResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.login.LoginController;
import com.lorvavik.jx.libmiddle.thirdlogin.ThirdController;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode;

import java.lang.ref.WeakReference;

@Router(path = "/parents/parentthirdboundphoneactivity")
public class ThirdBoundPhoneActivity extends OkayBaseActivity {

    private static final String TAG = "ThirdBoundPhoneActivity";

    private TextField1 tfPhone;
    private TextFieldVerifyCode tfvCode;
    private Button nextBtn;
    /**
     * Stays null until a code request returns ecode 0; next() checks it with
     * CheckUtil.checkTraceno before binding.
     */
    private String traceno;
    /**
     * True from the start of the countdown until its end callback runs; while true, phone edits
     * cannot re-activate the code text.
     */
    private boolean isCountDown;
    /**
     * Raw JSON, parsed into ThirdUserInfo only when next() runs.
     */
    private String mData = null;
    /**
     * Sent both to the bound-phone check and to the bind call; values 1 and 2 also pick the
     * already-bound toast.
     */
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        mData = getIntent().getStringExtra("data");
        type = getIntent().getIntExtra("type", 0);
        initTitleBar();
        initView();
        initListener();
    }

    private void initListener() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        tfPhone.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Phone edits refresh both the code text state and the button; code edits refresh
                // only the button.
                phoneUpdateVeryCode();
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tfvCode.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tfvCode.setTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The phone is checked before the double-click guard, so an invalid phone
                    // always produces a toast.
                    CheckUtil.checkPhone(tfPhone.getText());
                } catch (IllegalArgumentException e) {
                    ToastUtils.showMessage(ThirdBoundPhoneActivity.this, e.getMessage());
                    return;
                }

                if (CommonUtils.isFastDoubleClick())
                    return;

                verifyPhone();
            }
        });
    }

    private void initView() {
        tfPhone = (TextField1) findViewById(R.id.tf_phone);
        tfvCode = (TextFieldVerifyCode) findViewById(R.id.tfv_code);
        nextBtn = (Button) findViewById(R.id.nextBtn);
    }

    public void next(){
        String phone = tfPhone.getInput().getText().toString();
        String code = tfvCode.getInput().getText().toString();
        try {
            CheckUtil.checkPhone(phone);
            CheckUtil.checkVerifyCode(code);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }
        if (CommonUtils.isFastDoubleClick())
            return;
        // Parsed at submit time; the parsed object is passed straight to the bind request.
        ThirdUserInfo thirdUserInfo = JSON.parseObject(mData, ThirdUserInfo.class);
        boundThirdUser(phone,type,traceno, code, thirdUserInfo);
    }


    /**
     *  手机号改变，刷新验证码控件
     */
    private void phoneUpdateVeryCode() {
        String phone = tfPhone.getInput().getText().toString();
        // The code text is activated only at exactly 11 characters and outside a countdown.
        // Example: trimming to 10 characters greys it out even mid-countdown.
        if (phone != null && phone.length() == 11) {
            if (!isCountDown) {
                tfvCode.setTextActive();
            }
        } else {
            tfvCode.setTextNegative();
        }
    }
    /**
     *  重置验证码文本为请求状态
     */
    private void veryCodeEnd() {
        // Called when the countdown ends. Unlike phoneUpdateVeryCode it ignores isCountDown, and
        // for an invalid phone it also resets the label text.
        String phone = tfPhone.getInput().getText().toString();
        if (phone != null && phone.length() == 11) {
            tfvCode.setTextActive();
        } else {
            tfvCode.setTextNegative();
            tfvCode.setRightText("获取验证码");
        }
    }


    private void handleLoginButton(){
        String stCode=tfvCode.getInput().getText().toString();
        // Only lengths are checked. Example: code "123" disables the button; code "1234" with an
        // 11-character phone enables it.
        if(stCode.length()!=4){
            nextBtn.setEnabled(false);
            return;
        }
        String phoneNum=tfPhone.getInput().getText().toString();
        if (phoneNum.length()!=11){
            nextBtn.setEnabled(false);
            return;
        }
        nextBtn.setEnabled(true);
    }


    /**
     *  验证号码是否被绑定
     */
    public void verifyPhone() {
        String phone = tfPhone.getInput().getText().toString();
        OkayLoadingDialog.getInstance().show(this);
        ThirdController.verifyPhoneThirdBind(phone, type, new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                VerifyThirdBindResponse tRsp = (VerifyThirdBindResponse) o;
                // ThirdController has already dismissed the loading dialog shown above.
                if (tRsp.meta.ecode != 0) {
                    ToastUtils.showMessage(ThirdBoundPhoneActivity.this, tRsp.meta.emsg);
                } else {
                    // Result 0 moves on to requesting a code and result 1 toasts by type; any
                    // other result, or another type, shows nothing.
                    if (tRsp.data.result == 0) {
                        // 号码未绑定，可以发送验证码
                        getVerifyCode(phone);
                    } else if (tRsp.data.result == 1) {
                        //号码已绑定，不可注册
                        if (type == 1) {
                            ToastUtils.showMessage(ThirdBoundPhoneActivity.this, "已授权其他微信，请更换手机号");
                        } else if (type == 2) {
                            ToastUtils.showMessage(ThirdBoundPhoneActivity.this, "已授权其他QQ，请更换手机号");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
            }
        });

    }
    /**
     * 获取验证码
     */
    private void getVerifyCode(final String phone) {
        AccountManager.getInstance().getVerifyCode(phone, new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                VerifyNumResponse response = (VerifyNumResponse) o;
                if (response == null) {
                    return;
                }

                // Case 0 stores traceno and then falls through into the 40014 branch. So 40014
                // shows the same toast and countdown but leaves traceno unchanged.
                switch (response.meta.ecode) {
                    case 0:
                        traceno = response.data.traceno;
                    case 40014:
                        ToastUtils.showMessage(ThirdBoundPhoneActivity.this, getResources().getString(R.string.code_ok));
                        // The end callback restores the code text before clearing the flag.
                        tfvCode.startCountDown(60, new Runnable() { 
                            @Override
                            public void run() {
                                veryCodeEnd();
                                isCountDown = false;
                            }
                        });
                        // Set right after startCountDown returns; the end callback clears it
                        // again.
                        isCountDown = true;
                        break;
                    default:
                        ToastUtils.showMessage(ThirdBoundPhoneActivity.this, response.meta.emsg);
                        break;
                }
            }

            @Override
            public void onFailure(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }


    private void boundThirdUser(String phone, int type, String traceno, String verifycode, ThirdUserInfo info) {
        // The dialog is shown here, and this callback never dismisses it itself.
        OkayLoadingDialog.getInstance().show(this);
        ThirdController.bindThirdUser(this, info, phone, type, traceno, verifycode, new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                UserInfo userInfo = (UserInfo) o;
                if (userInfo != null) {
                    // The activity is passed weakly, so the login step does not hold a strong
                    // reference to this screen.
                    LoginController.loginOk(new WeakReference<Context>(ThirdBoundPhoneActivity.this), userInfo);
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }
}
