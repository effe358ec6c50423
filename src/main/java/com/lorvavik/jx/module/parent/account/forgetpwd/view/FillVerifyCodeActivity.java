/*
 * Screen where the logged-in parent requests and enters a verification code before changing the
 * password. Tapping the code field's text checks the stored phone and calls the presenter's
 * verifyPhone. A successful request calls back getVerifyCodeHandleView, which starts a 60-second
 * countdown that ends in veryCodeEnd. Typing enables the next button only at exactly four
 * characters. next validates phone, code and the presenter's traceno, shows the loading dialog and
 * submits them; because getLoginState returns true, a successful check routes to the in-app
 * password screen.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.account.forgetpwd.AccountForgetPwdContact;
import com.lorvavik.jx.module.parent.account.forgetpwd.presenter.AccountForgetPwdPresenter;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Router(path = "/parents/mine/fillverifycodeactivity")
public class FillVerifyCodeActivity extends BaseMvpActivity<AccountForgetPwdContact.Presenter> implements AccountForgetPwdContact.View {
    private static final int UPDATE_TV = 1;
    private Button nextBtn;
    private TextFieldVerifyCode userVerifyCode;
    private SkinAbleTextView tvPhone;
    private String phoneNumber;
    private String traceno;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_fillverifycode;
    }

    private int requestCode =-1;

    @Override
    protected void initPresenterInstance() {
        // The presenter's constructor calls setPresenter on this view, which is how mPresenter
        // gets set.
        new AccountForgetPwdPresenter(this,this);
    }

    @Override
    protected void initView() {
        initTitleLayout();

        nextBtn = findViewById(R.id.loginBtn);
        userVerifyCode = findViewById(R.id.userVerifyCode);
        tvPhone = findViewById(R.id.tv_phone);

        // The phone comes from the logged-in user, not from input, and stays fixed for the life of
        // the screen.
        phoneNumber = OkayUser.getInstance().getPhone();
        tvPhone.setText(phoneNumber);
        // Sets the initial state of the get-code text from the phone length.
        veryCodeEnd();

        userVerifyCode.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit, so deleting a character disables the button again.
                handNextButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        userVerifyCode.setTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // checkPhone reports an invalid phone by throwing IllegalArgumentException; its
                // message is shown and no request is made.
                try {
                    CheckUtil.checkPhone(getPhoneNumber());
                } catch (IllegalArgumentException e) {
                    ToastUtils.showMessage(FillVerifyCodeActivity.this, e.getMessage());
                    return;
                }
                // The argument is ignored by verifyPhone.
                verifyPhone(null);
            }
        });

    }

    @Override
    protected void initListener() {

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
    }

    private int num = 60;
    private final Timer timer = new Timer();
    private TimerTask task;

    private void veryCodeEnd() {
        String phonenum = getPhoneNumber();
        // Only an 11-character phone activates the get-code text. A 7-character phone, for
        // example, leaves it inactive and resets its label.
        if (phonenum != null && phonenum.length() == 11) {
            userVerifyCode.setTextActive();
        } else {
            userVerifyCode.setTextNegative();
            userVerifyCode.setRightText("获取验证码");
        }
    }


    private void handNextButton() {
        // The button state changes only when the phone has more than 10 characters; otherwise it
        // keeps its layout default. The code must be exactly 4 characters, so 3 or 5 disables the
        // button.
        if (phoneNumber != null && phoneNumber.length() > 10) {
            if (userVerifyCode.getInput().getText().length()==4) {
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setEnabled(false);
            }
        }
    }

    /** 初始化title
     */
    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.fill_verify_code));
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Calls Activity's default back handling directly; the null return satisfies
                // Function0<Unit>.
                FillVerifyCodeActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    @Override
    public void getVerifyCodeHandleView() {
        // The countdown runs inside the widget, and when it finishes veryCodeEnd restores the
        // get-code state.
        userVerifyCode.startCountDown(60, new Runnable() {
            @Override
            public void run() {
                veryCodeEnd();
            }
        });

    }

    /**
     * Makes no UI change; the presenter has already dismissed the loading dialog.
     */
    @Override
    public void getVerifyCodeError() {

    }

    @Override
    public boolean getLoginState() {
        // Always true, so a successful check always opens verifyforgetpsdactivity with type
        // "forget_password_in_app".
        return true;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getVerifyCodeText() {
        // Current text of the field, which may be empty.
        return userVerifyCode.getInput().getText().toString();
    }

    @Override
    public void setPresenter(AccountForgetPwdContact.Presenter presenter) {
        this.mPresenter = presenter;
    }


    /**
     * The traceno parameter is not used; the stored phone is sent, with null as traceno.
     */
    public void verifyPhone(String traceno) {
        String mobile = phoneNumber;
        mPresenter.verifyPhone(mobile, null);
    }

    public void next() {
        String phoneNumber = getPhoneNumber();
        String verifyCode = getVerifyCodeText();
        // Null until a code request has returned a traceno.
        traceno = mPresenter.getTraceno();

        //判断格式是否合法
        try {
            // The first failing check throws, its message is shown, and neither the dialog nor the
            // request happens.
            CheckUtil.checkPhone(phoneNumber);
            CheckUtil.checkVerifyCode(verifyCode);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }

        // Shown before submitting; the presenter's callbacks or AccountManager dismiss it.
        OkayLoadingDialog.getInstance().show(this);
        mPresenter.checkverificationcode(phoneNumber, verifyCode, traceno);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Cancelling stops the Timer's background thread so it does not outlive the screen.
            timer.cancel();
        }
    }

    @Override
    public void closeActivity() {

    }
}
