/*
 * Registration screen for a parent account. The user enters a phone number and a four-digit
 * verification code, and the code is requested through the presenter. Submitting logs in by code
 * through AccountManager and then sends the user on to the parent tab screen. Text watchers on
 * both fields keep the register button enabled only for an 11-character phone and a 4-character
 * code. The phone watcher also switches the get-code text between active and negative, but leaves
 * it alone while isCountDown is set. isCountDown is set by getVerifyCodeHandleView and cleared
 * when its countdown finishes.
 */
package com.lorvavik.jx.module.parent.account.login.view;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.LoginCallback;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.register.AccountRegisterContact;
import com.lorvavik.jx.libmiddle.account.register.presenter.AccountRegisterPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.controller.JumpActivityController;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessEvent;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册新用户页面
 */

@Router(path = "/parents/parentregisteractivity")
public class ParentRegisterActivity extends BaseMvpActivity<AccountRegisterContact.Presenter> implements
        View.OnClickListener, AccountRegisterContact.View, GetActivityInterface {

    private Button registerBtn;
    private CheckBox checkBoxAgree;

    /**
     * Set once a code countdown starts and cleared by that countdown's finish callback;
     * phoneUpdateVeryCode reads it so phone edits cannot reactivate the get-code text
     * mid-countdown.
     */
    private boolean isCountDown;
    private TextField1 tfPhone;
    private SkinAbleTextView mTVPrivacy;
    private SkinAbleTextView mTVUserProtocol;
    private TextFieldVerifyCode tfvCode;
    private TimerTask task;
    private final Timer timer = new Timer();
    private int num = 60;
    /**
     * Refreshed from the presenter on every submit attempt, before CheckUtil.checkTraceno
     * validates it.
     */
    public String traceno;

    private static final int UPDATE_TV = 1;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TV) {
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The register button goes to next(); the two agreement links return early when
        // CommonUtils.isDoubleClick reports a repeated tap, so each opens its page once.
        if (view.getId() == R.id.registerBtn) {
            next();
        } else if (view.getId() == R.id.privacy) {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            JumpActivityController.getInstance().goToParentAgreeActivity(this);
        } else if (view.getId() == R.id.user_protocol) {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            JumpActivityController.getInstance().goToParentUserProtocolActivity(this);
        }
    }

    /**
     * Re-enables the get-code text that getVeryCode disabled and starts a 60-second countdown on
     * it; when the countdown ends, veryCodeEnd restores the text from the current phone length and
     * isCountDown is cleared.
     */
    @Override
    public void getVerifyCodeHandleView() {
            if (tfvCode != null) {
                tfvCode.getRightText().setEnabled(true);
                tfvCode.startCountDown(60, new Runnable() {
                    @Override
                    public void run() {
                        veryCodeEnd();
                        isCountDown = false;
                    }
                });
            isCountDown = true;
        }
    }


    /**
     * Only re-enables the get-code text for a retry; no countdown starts and isCountDown keeps its
     * value.
     */
    @Override
    public void getVerifyCodeError() {
        if (tfvCode != null) {
            tfvCode.getRightText().setEnabled(true);
        }
    }


    @Override
    public void repeatGetVerifyCode() {
    }

    /**
     * Hands the raw phone field text to the presenter side of the contract, with no trimming or
     * validation here.
     */
    @Override
    public String getPhoneText() {
        return tfPhone.getText().toString();
    }

    @Override
    public String getVerifyCodeText() {
        return tfvCode.getInput().getText().toString();
    }

    @Override
    public void setPresenter(AccountRegisterContact.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.parent_register_activity;
    }

    /**
     * The presenter built here is not kept by this method; mPresenter is assigned only through
     * setPresenter.
     */
    @Override
    protected void initPresenterInstance() {
        new AccountRegisterPresenter(this, this);
    }

    /**
     * initListener dereferences every view found here, so this lookup has to happen before it; the
     * casts rely on the ids matching these widget types in the layout.
     */
    @Override
    protected void initView() {
        initTitleBar();
        registerBtn = findViewById(R.id.registerBtn);
        checkBoxAgree = (CheckBox) findViewById(R.id.checkbox_agree);
        mTVPrivacy = (SkinAbleTextView) findViewById(R.id.privacy);
        mTVUserProtocol = (SkinAbleTextView) findViewById(R.id.user_protocol);
        tfPhone = (TextField1) findViewById(R.id.tf_phone);
        tfvCode = (TextFieldVerifyCode) findViewById(R.id.tfv_code);
    }

    @Override
    protected void initListener() {
        registerBtn.setOnClickListener(this);
        mTVPrivacy.setOnClickListener(this);
        mTVUserProtocol.setOnClickListener(this);
        // Each phone edit recomputes both the get-code text state and the register button state.
        tfPhone.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                phoneUpdateVeryCode();
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Code edits affect only the register button.
        tfvCode.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // CheckUtil.checkPhone signals an invalid number by throwing IllegalArgumentException; its
        // message is shown as a toast and no code request is sent.
        tfvCode.setTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone;
                try {
                    phone = tfPhone.getText();
                    CheckUtil.checkPhone(phone);
                } catch (IllegalArgumentException illegalArgumentException) {
                    ToastUtils.showMessage(ParentRegisterActivity.this, illegalArgumentException.getMessage());
                    return;
                }
                getVeryCode(phone);
            }
        });
    }

    /**
     * Checks run in a fixed order: the agreement checkbox first, then phone, code and traceno; the
     * first failure shows its message and stops before any dialog or request. The login request
     * sends type "0".
     */
    public void next() {
        if (!isPrivacyAgreed()) {
            showPrivacyAgreementHint();
            return;
        }
        String account = tfPhone.getText().toString();
        String veryCode = tfvCode.getInput().getText().toString();
        traceno = mPresenter.getTraceno();
        try {
            CheckUtil.checkPhone(account);
            CheckUtil.checkVerifyCode(veryCode);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException illegalArgumentException) {
            ToastUtils.showMessage(this, illegalArgumentException.getMessage());
            return;
        }
        OkayLoadingDialog.getInstance().show(ParentRegisterActivity.this);
        new AccountManager().requestVeryCodeLogin(ParentRegisterActivity.this, account, veryCode,
                mPresenter.getTraceno(), "0", new LoginCallback() {
                    @Override
                    public void loginCall(UserInfo userInfo) {
                        AppBus.getInstance().post(new ParentLoginSuccessEvent(0, "", userInfo));
                        OkayLoadingDialog.getInstance().dismiss();
                        ParentLoginSuccessManager.getInstance().goToTabActivity(ParentRegisterActivity.this);
                        if (tfvCode != null) {
                            // Clearing the code one second later also fires the code watcher,
                            // which disables the register button because the length is no longer
                            // 4.
                            tfvCode.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tfvCode.getInput().setText("");
                                }
                            }, 1000);
                        }
                    }
                });
    }

    private boolean isPrivacyAgreed() {
        return checkBoxAgree.isChecked();
    }

    private void showPrivacyAgreementHint() {
        ToastUtils.showMessage(this, "请阅读并勾选协议");
    }

    @Override
    public String getTag() {
        // Returns the decimal String.hashCode of "ParentRegisterActivity"; String.hashCode is
        // fixed by the language, so the tag is the same on every run.
        return ParentRegisterActivity.class.getSimpleName().hashCode()+"";
    }

    /**
     * This and the following GetActivityInterface methods return constant values that describe
     * this page: role 0, source "app", and an empty print name and uid.
     */
    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getActivityUrl() {
        return "e_reg_l_p_p";
    }

    @Override
    public String getDesc() {
        return "注册页面";
    }

    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getMoudle() {
        return "e_l_p_m";
    }

    @Override
    public String getPrintName() {
        return "";
    }

    @Override
    public String getUid() {
        return "";
    }

    /**
     * Runs when the countdown ends: an 11-character phone makes the get-code text active again;
     * otherwise it turns negative and its label is reset.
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

    /**
     * Both lengths must match exactly: an 11-character phone with a 3-character code keeps the
     * button disabled until a fourth character is typed, and a fifth disables it again.
     */
    private void handleLoginButton() {
        if (tfvCode.getInput().getText().length() == 4 && tfPhone.getInput().getText().length() == 11) {
            registerBtn.setEnabled(true);
        } else {
            registerBtn.setEnabled(false);
        }
    }

    /**
     * A phone shorter or longer than 11 characters always turns the get-code text negative, even
     * during a countdown; the active state is applied only when no countdown is running.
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
     * The get-code text is disabled right after the request is fired, so further taps are ignored
     * until getVerifyCodeHandleView or getVerifyCodeError re-enables it.
     */
    public void getVeryCode(String phone) {
        mPresenter.getVerifyCode(phone);
        tfvCode.getRightText().setEnabled(false);
    }
}
