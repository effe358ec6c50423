/*
 * Runs the parent phone-number login screen: the user enters a phone number, asks the presenter
 * for a verification code and signs in with that code. The screen also links to password login,
 * registration, WeChat and QQ sign-in, the agreement pages and a debug environment switcher. Text
 * watchers enable the "get code" text and the login button from field lengths, and a 60-second
 * countdown follows each code the server sends. Login sends the phone number, the code and the
 * presenter's trace number to AccountManager. On success the screen posts a
 * ParentLoginSuccessEvent on AppBus and opens the tab screen. The back key must be pressed twice
 * within 2 seconds to close every activity.
 */
package com.lorvavik.jx.module.parent.account.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.http.HttpRequester;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.LoginCallback;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.register.AccountRegisterContact;
import com.lorvavik.jx.libmiddle.account.register.presenter.AccountRegisterPresenter;
import com.lorvavik.jx.libmiddle.activity.FlutterIPDelegatePage;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.LoginPhoneUtil;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.libmiddle.controller.JumpActivityController;
import com.lorvavik.jx.libmiddle.thirdlogin.QqController;
import com.lorvavik.jx.libmiddle.thirdlogin.ThirdController;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessEvent;
import com.lorvavik.jx.module.parent.account.ParentLoginSuccessManager;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

/**
 * @description: 登录页面
 */

@Router(path = "/parents/mine/loginactivity")
public class LoginActivity extends BaseMvpActivity<AccountRegisterContact.Presenter>
        implements View.OnClickListener, AccountRegisterContact.View, GetActivityInterface {
    private static String TAG = "FillVerifyCodeActivity";

    /**
     * Request code for the project-mode screen. onActivityResult uses it to rebuild the HTTP base
     * URL, and it keeps that result away from UMShareAPI.
     */
    private static final int REQUEST_PROJECTMODE = 1;

    private SkinAbleTextView accountsBtn;
    private SkinAbleTextView registerLogin;
    private Button loginBtn;
    private CheckBox checkBoxAgree;
    private SkinAbleTextView mTVPrivacy;
    private SkinAbleTextView mTVUserProtocol;
    private LinearLayout ll_student_login;
    private Button mBtnProjectMode;
    private Context mContext;

    private TextField1 tfPhone;
    private TextFieldVerifyCode tfvCode;

    /**
     * Copied from the presenter in next() just before validation, so it holds the trace number of
     * the latest code request.
     */
    public String traceno;
    /**
     * True while the 60-second code countdown runs. phoneUpdateVeryCode checks it so that editing
     * the phone number mid-countdown does not reactivate the "get code" text. The countdown's end
     * runnable clears it.
     */
    private boolean isCountDown;
    private ImageView ivWechat, ivQQ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenterInstance() {
        // The new instance is not kept here. Within this class mPresenter is assigned only in
        // setPresenter.
        new AccountRegisterPresenter(this, this);
    }

    @Override
    protected void initView() {
        accountsBtn = findViewById(R.id.accountsBtn);
        registerLogin = findViewById(R.id.tv_register_login);

        loginBtn = findViewById(R.id.loginBtn);

        checkBoxAgree = findViewById(R.id.checkbox_agree);
        mTVPrivacy = findViewById(R.id.privacy);
        mTVUserProtocol = findViewById(R.id.user_protocol);

        ll_student_login = findViewById(R.id.ll_student_login);
        mBtnProjectMode = findViewById(R.id.btn_parent_project_mode);

        tfPhone = findViewById(R.id.tf_phone);
        tfvCode = findViewById(R.id.tfv_code);

        ivWechat = findViewById(R.id.iv_wechat_login);
        ivQQ = findViewById(R.id.iv_qq_login);

        // The debug log flag shows both the project-mode button and the Flutter IP page button,
        // and release builds hide both. onClick checks OPEN_LOG again before it opens project
        // mode.
        if (OkayConstants.OPEN_LOG) {
            mBtnProjectMode.setVisibility(View.VISIBLE);
            this.findViewById(R.id.flutterDelButton).setVisibility(View.VISIBLE);
        } else {
            mBtnProjectMode.setVisibility(View.GONE);
            this.findViewById(R.id.flutterDelButton).setVisibility(View.GONE);
        }

        // Prefills the last saved parent phone number unless it is null, empty or the
        // "phone_empty" marker. phoneUpdateVeryCode then activates the code text if the number has
        // 11 characters.
        String phone = LoginPhoneUtil.getPhoneInfo().getParentPhone();
        if (phone != null && phone.length() > 0 && !phone.equals("phone_empty")) {
            tfPhone.getInput().setText(phone);    //获取sp中存储的手机
            phoneUpdateVeryCode();
        }

        this.findViewById(R.id.flutterDelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), FlutterIPDelegatePage.class));
            }
        });
    }

    @Override
    protected void initListener() {
        accountsBtn.setOnClickListener(this);
        registerLogin.setOnClickListener(this);

        loginBtn.setOnClickListener(this);
        mTVPrivacy.setOnClickListener(this);
        mTVUserProtocol.setOnClickListener(this);
        ll_student_login.setOnClickListener(this);
        mBtnProjectMode.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivQQ.setOnClickListener(this);
        // Every edit to the phone number re-evaluates both the "get code" text state and the login
        // button.
        tfPhone.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

        // Tapping "get code" first validates the phone number. CheckUtil signals an invalid number
        // with an IllegalArgumentException, whose message becomes the toast. Next comes the fast
        // double-click guard, and only then is the code requested.
        tfvCode.setTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s;
                try {
                    s = tfPhone.getText();
                    CheckUtil.checkPhone(s);
                } catch (IllegalArgumentException e) {
                    ToastUtils.showMessage(LoginActivity.this, e.getMessage());
                    return;
                }
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                getVeryCode(s);
            }
        });
    }

    /**
     * @description: 输入手机号码后才可以点击获取验证码
     */
    private void phoneUpdateVeryCode() {
        // Only an exact length of 11 counts as valid. A 10-digit entry makes the text negative,
        // and an 11-digit entry activates it unless a countdown is running.
        String s = tfPhone.getInput().getText().toString();
        if (s == null || s.length() != 11) {
            tfvCode.setTextNegative();

        } else {
            if (!isCountDown) {
                tfvCode.setTextActive();
            }
        }
    }

    /**
     * @description: 输入手机号码且验证码走完60秒生命周期后才可以点击获取验证码
     */
    private void veryCodeEnd() {
        // Runs when the countdown finishes and, unlike phoneUpdateVeryCode, ignores isCountDown.
        // With an invalid number it also resets the label to "获取验证码". With a valid number it only
        // reactivates the text.
        String s = tfPhone.getInput().getText().toString();
        if (s == null || s.length() != 11) {
            tfvCode.setTextNegative();
            tfvCode.setRightText("获取验证码");
        } else {
            tfvCode.setTextActive();
        }
    }

    /**
     * @description: 设置登录按钮是否可用状态
     */
    private void handleLoginButton() {
        // The login button needs exactly 4 code characters and an 11-character phone. It is
        // re-evaluated whenever the code field or the phone changes.
        if (tfvCode.getInput().getText().length() == 4
                && tfPhone.getInput().getText().length() == 11) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The role flag is set to false before super.onCreate. It is set again in onResume and
        // before WeChat login.
        SkinContext.setRoleStudentWhenLogOut(false);
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        AppBus.getInstance().register(this);
        // Kept as the context passed to AccountManager in next().
        mContext = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The password, login, WeChat and register branches log a click
        // event whose module id, page id and tag match getMoudle, getActivityUrl and getTag.
        // Integer.parseInt("0") is simply 0.
        int id = v.getId();
        if (id == R.id.accountsBtn) {
            OkRouter.getInstance().build("/parents/mine/accountsloginactivity").navigation(this);
            OkayLogPrintManager.addEvent("e_l_p_m","e_h_l_p_p","e_click","e_psd_p_c","密码登录tab","app",getTag(),"", Integer.parseInt("0"));
        } else if (id == R.id.loginBtn) {
            next();
            OkayLogPrintManager.addEvent("e_l_p_m","e_h_l_p_p","e_click","e_login_p_c","登录button","app",getTag(),"", Integer.parseInt("0"));
        } else if (id == R.id.privacy) {
            // The agreement page links use a double-click guard. They do not require the agreement
            // checkbox, which WeChat, QQ and code login do require.
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            JumpActivityController.getInstance().goToParentAgreeActivity(this);
        } else if (id == R.id.user_protocol) {
            if (CommonUtils.isDoubleClick()) {
                return;
            }
            JumpActivityController.getInstance().goToParentUserProtocolActivity(this);
        } else if (id == R.id.iv_wechat_login) {
            if (!isPrivacyAgreed()) {
                showPrivacyAgreementHint();
                return;
            }
            SkinContext.setRoleStudentWhenLogOut(false);
            loginWX();
            OkayLogPrintManager.addEvent("e_l_p_m","e_h_l_p_p","e_click","e_wc_p_c","微信登录tab","app",getTag(),"", Integer.parseInt("0"));
        } else if (id == R.id.btn_parent_project_mode) {
            if (OkayConstants.OPEN_LOG) {
                // Started for a result with REQUEST_PROJECTMODE, so the environment chosen there
                // is applied in onActivityResult.
                OkRouter.getInstance().build("/libmiddle/config/projectmode").navigation(this, REQUEST_PROJECTMODE);
            }

        } else if (id == R.id.tv_register_login) {
            OkRouter.getInstance().build("/parents/parentregisteractivity").navigation(this);
            OkayLogPrintManager.addEvent("e_l_p_m","e_h_l_p_p","e_click","e_reg_p_c","注册登录tab","app",getTag(),"", Integer.parseInt("0"));
        } else if (id == R.id.iv_qq_login) {
            if (!isPrivacyAgreed()) {
                showPrivacyAgreementHint();
                return;
            }
            // The activity is passed through a WeakReference, which by itself does not keep the
            // activity reachable.
            QqController.getInstance().qqAuth(new WeakReference<>(this), 1, null);
        }
    }

    @Override
    public void onResume() {
        SkinContext.setRoleStudentWhenLogOut(false);
        super.onResume();
        // Dismisses the loading dialog shown by loginWX or next(), for example when the user comes
        // back from the WeChat app.
        OkayLoadingDialog.getInstance().dismiss();
    }

    /**
     * @description: 微信登录
     */
    private void loginWX() {
        // The dialog goes up before the hand-off to WeChat. It is cleared in onResume or on login
        // success.
        OkayLoadingDialog.getInstance().show(this);
        ThirdController.loginWX(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // For the project-mode result, the URLs are reset and HttpRequester is reinitialized
        // before super runs. Every other request code goes to UMShareAPI so it can process
        // third-party sign-in results.
        if (requestCode == REQUEST_PROJECTMODE) {
            Urls.resetUrls();   //动态更新切换环境后的sp
            HttpRequester.init(Urls.BASE_URL);
        }
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_PROJECTMODE) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * @description: 验证码登录
     * 传入参数：手机号，验证码，验证码对应的流水号，登录类型：验证码登录类型
     * 返回参数：登录信息
     */
    public void next() {
        // The agreement check comes first, so without the checkbox nothing is validated or sent.
        if (!isPrivacyAgreed()) {
            showPrivacyAgreementHint();
            return;
        }

        String phone = tfPhone.getText().toString();
        String verifyCode = tfvCode.getInput().getText().toString();
        traceno = this.mPresenter.getTraceno();
        // Checks run in order: phone number, code, trace number. Only the first failure's message
        // is shown, and the request is skipped.
        try {
            CheckUtil.checkPhone(phone);
            CheckUtil.checkVerifyCode(verifyCode);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }

        OkayLoadingDialog.getInstance().show(this);
        // The trace number is read from the presenter again here. The final "0" is the login type
        // argument.
        new AccountManager().requestVeryCodeLogin(mContext, phone, verifyCode, mPresenter.getTraceno(), "0", new LoginCallback() {

            @Override
            public void loginCall(UserInfo userInfo) {
                // The event is posted before navigation. The code field is cleared 1000 ms later
                // rather than at once.
                AppBus.getInstance().post(new ParentLoginSuccessEvent(0, "", userInfo));
                OkayLoadingDialog.getInstance().dismiss();
                ParentLoginSuccessManager.getInstance().goToTabActivity(LoginActivity.this);
                if (tfvCode != null) {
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

    /**
     * @return 是否同意协议
     */
    private boolean isPrivacyAgreed() {
        return checkBoxAgree.isChecked();
    }

    /**
     * 提示阅读并勾选协议
     */
    private void showPrivacyAgreementHint() {
        ToastUtils.showMessage(this, "请阅读并勾选协议");
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    public void getVeryCode(String phone) {
        // After sending the request, the "get code" text is disabled to block repeat taps.
        // getVerifyCodeHandleView or getVerifyCodeError turns it back on.
        this.mPresenter.getVerifyCode(phone);
        tfvCode.getRightText().setEnabled(false);
    }

    @Override
    public void setPresenter(AccountRegisterContact.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * 获取验证码，重复点击
     */
    @Override
    public void repeatGetVerifyCode() {
    }

    /**
     * 验证码成功之后的UI处理
     */
    @Override
    public void getVerifyCodeHandleView() {

        // On success the text is re-enabled and a 60-second countdown starts. isCountDown is set
        // after startCountDown returns, and the end runnable calls veryCodeEnd and then clears the
        // flag.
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
     * 获取验证码失败之后的UI处理
     */
    @Override
    public void getVerifyCodeError() {
        // On failure the text is only re-enabled and no countdown starts, so the user can request
        // a code again straight away.
        if (tfvCode != null) {
            tfvCode.getRightText().setEnabled(true);
        }
    }



    /**
     * Lets the presenter read the current phone number and code fields.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and routed to exit(). Every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.exit();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 0, sent 2000 ms after the first back press, reopens the exit window by clearing
     * isExit. The handler is created during construction and bound to that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                isExit = false;
            }
        }
    };

    /**
     * Static, so the flag is shared by every instance of this activity.
     */
    private static boolean isExit = false;

    /**
     * A back press at 0 s shows the toast, and a second press at 1.5 s closes all activities. A
     * second press at 2.5 s arrives after the reset and shows the toast again.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            ToastUtils.show("再按一次返回键退出");

            mHandler.sendEmptyMessageDelayed(0, 2000);

        } else {
            AppManager.getAppManager().popAllActivity();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * These getters give the logging layer this page's identity: role 0, an empty uid and name,
     * and type "e_u".
     */
    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public String getUid() {
        return "";
    }

    @Override
    public String getPrintName() {
        return "";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getTag() {
        // The tag is the decimal hash of the string "LoginActivity". String.hashCode is fixed by
        // the language, so the tag is the same on every run.
        return LoginActivity.class.getSimpleName().hashCode()+"";
    }

    @Override
    public String getActivityUrl() {
        return "e_h_l_p_p";
    }

    @Override
    public String getDesc() {
        return "登录页面";
    }

    @Override
    public String getMoudle() {
        return "e_l_p_m";
    }
}
