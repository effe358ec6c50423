/*
 * Handles the first step of password recovery: the user enters a phone number and a 4-digit
 * verification code. Text watchers on both fields keep the "get code" link and the next button in
 * step with what has been typed. Tapping the link checks the phone number and asks the presenter
 * to send a code. The presenter then calls back either getVerifyCodeHandleView, which starts a
 * 60-second countdown, or getVerifyCodeError, which re-enables the link. The isCountDown flag is
 * shared by the phone watcher and the countdown callback, so editing the phone number cannot
 * reactivate the link while a countdown is running.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.account.forgetpwd.AccountForgetPwdContact;
import com.lorvavik.jx.module.parent.account.forgetpwd.presenter.AccountForgetPwdPresenter;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 忘记密码第一步输入验证码
 */

@Router(path = "/parents/mine/forgetactivity")
public class ForgetActivity extends BaseMvpActivity<AccountForgetPwdContact.Presenter>
        implements View.OnClickListener, AccountForgetPwdContact.View {

    private static final int UPDATE_TV = 1;

    private Button nextBtn;
    private TextField1 tfPhone;
    private TextFieldVerifyCode tfvCode;
    /**
     * Starts at -1 and is overwritten with the request code of each result delivered to
     * onActivityResult.
     */
    private int requestCode = -1;
    /**
     * Filled from the presenter each time next() runs, then validated and sent with the phone
     * number and code.
     */
    private String traceno;
    private boolean isCountDown;                 //是否正在倒计时

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initPresenterInstance() {
        // The new presenter is not stored here; this class assigns mPresenter in setPresenter.
        new AccountForgetPwdPresenter(this, this);
    }

    @Override
    protected void initView() {

        nextBtn = findViewById(R.id.nextBtn);
        TextView text = (TextView) findViewById(R.id.title);
        text.setText(getString(R.string.forget_password));

        tfPhone = findViewById(R.id.tf_phone);
        tfvCode = findViewById(R.id.tfv_code);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void initListener() {
        nextBtn.setOnClickListener(this);
        tfPhone.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A phone edit changes both the code link state and the next button; a code edit
                // changes only the button.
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
                    // The phone number is validated before any request is made; if it fails, the
                    // message is shown and nothing is sent.
                    CheckUtil.checkPhone(tfPhone.getText());
                } catch (IllegalArgumentException e) {
                    ToastUtils.showMessage(ForgetActivity.this, e.getMessage());
                    return;
                }
                verifyPhone(null);
            }
        });
    }

    /**
     * Exactly 11 characters activates the link, unless a countdown is running. Any other length
     * greys the link out, even during a countdown. For example, typing the 11th digit
     * mid-countdown leaves the link as the countdown set it.
     */
    private void phoneUpdateVeryCode() {
        String phone = tfPhone.getInput().getText().toString();
        if (phone != null && phone.length() == 11) {
            if (!isCountDown) {
                tfvCode.setTextActive();
            }
        } else {
            tfvCode.setTextNegative();
        }
    }

    /**
     * Runs when the countdown ends. It reactivates the link only if the phone number still has 11
     * characters; otherwise it greys the link out and restores its label text.
     */
    private void veryCodeEnd() {
        String phone = tfPhone.getInput().getText().toString();
        if (phone != null && phone.length() == 11) {
            tfvCode.setTextActive();
        } else {
            tfvCode.setTextNegative();
            tfvCode.setRightText("获取验证码");
        }
    }

    private void handleLoginButton() {
        // Both lengths must match exactly. A 3-digit code with an 11-digit phone number keeps the
        // button disabled, and so does a 5-digit code.
        if (tfvCode.getInput().getText().length() == 4 && tfPhone.getInput().getText().length() == 11) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 自定义标题栏
        initTitleLayout();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onTitleBarRightClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nextBtn) {
            next();
        }
    }


    public void next() {
        String phone = tfPhone.getInput().getText().toString();
        String code = tfvCode.getInput().getText().toString();

        // The traceno is read at submit time and checked together with the phone number and code.
        // Any failed check shows its message and returns before the loading dialog appears.
        traceno = mPresenter.getTraceno();

        try {
            CheckUtil.checkPhone(phone);
            CheckUtil.checkVerifyCode(code);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(ForgetActivity.this, e.getMessage());
            return;
        }

        // The loading dialog is shown here, before the request; nothing in this class dismisses
        // it.
        OkayLoadingDialog.getInstance().show(ForgetActivity.this);
        mPresenter.checkverificationcode(phone, code, traceno);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.requestCode = requestCode;
        // An OK result from a screen started from here is passed on to this activity's caller, and
        // this activity closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void closeActivity() {

    }

    /**
     * 校验手机号
     */
    public void verifyPhone(String code) {
        // 置灰
        tfvCode.getRightText().setEnabled(false);

        // 获取验证码
        String phone = tfPhone.getInput().getText().toString();
        // The link was disabled just above. It becomes enabled again only when the presenter calls
        // getVerifyCodeHandleView or getVerifyCodeError.
        mPresenter.verifyPhone(phone, null);
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setShowLine(false);
        titleLayout.getUiInfo().setShowBackArrow(true);
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Calls the superclass back handling directly; the override in this class only
                // delegates to it anyway.
                ForgetActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    @Override
    public void setPresenter(AccountForgetPwdContact.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void getVerifyCodeHandleView() {
        if (tfvCode != null) {
            tfvCode.getRightText().setEnabled(true);
            // Re-enables the link and counts down 60 seconds. When the count ends, veryCodeEnd
            // runs first and then the flag is cleared.
            tfvCode.startCountDown(60, new Runnable() {
                @Override
                public void run() {
                    veryCodeEnd();
                    isCountDown = false;
                }
            });
            // Set after startCountDown returns, so phoneUpdateVeryCode leaves the link alone until
            // the end callback clears the flag.
            isCountDown = true;
        }
    }

    @Override
    public void getVerifyCodeError() {
        // On failure there is no countdown; re-enabling the link lets the user ask for a code
        // again.
        if (tfvCode != null) {
            tfvCode.getRightText().setEnabled(true);
        }
    }

    @Override
    public String getPhoneNumber() {
        return tfPhone.getInput().getText().toString();
    }


    @Override
    public String getVerifyCodeText() {
        return tfvCode.getInput().getText().toString();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean getLoginState() {
        return false;
    }
}
