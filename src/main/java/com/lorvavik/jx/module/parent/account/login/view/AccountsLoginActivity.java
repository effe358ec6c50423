/*
 * Parent password login screen. It prefills the stored parent phone and enables the login button
 * only once the phone and password are long enough. On login it checks the agreement box and the
 * phone format, then shows the loading dialog and asks the presenter for a key. The presenter,
 * created in initPresenterInstance, registers itself back through setPresenter and then performs
 * the key and login requests. Links open the forgot-password, privacy and user-protocol screens,
 * and the GetActivityInterface getters supply fixed values for event logging.
 */
package com.lorvavik.jx.module.parent.account.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.LoginPhoneUtil;
import com.lorvavik.jx.libmiddle.controller.JumpActivityController;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.account.login.AccountLoginContact;
import com.lorvavik.jx.module.parent.account.login.presenter.AccountLoginPresenter;
import com.lorvavik.ui.resouces.skin.SkinAbleTextView;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 登录
 */
@Router(path = "/parents/mine/accountsloginactivity")
public class AccountsLoginActivity extends BaseMvpActivity<AccountLoginContact.Presenter> implements View.OnClickListener, AccountLoginContact.View, GetActivityInterface {

    /**
     * Phone and password inputs: their text drives handleLoginButton and is read again by the
     * presenter when it logs in.
     */
    private TextField1 tfPhone, tfPwd;
    private Button loginBtn;

    private static String TAG = "AccountsLoginActivity";
    private CheckBox checkBoxAgree;

    /**
     * Set to this in onCreate and used for the toast in the keyboard action listener.
     */
    private Context mContext;

    private SkinAbleTextView forgetPasswordText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        AppBus.getInstance().register(this);
        initTitleBar();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_accountslogin;
    }

    @Override
    protected void initView() {
        initTitleLayout();
        loginBtn = findViewById(R.id.loginBtn);
        checkBoxAgree = findViewById(R.id.checkbox_agree);
        forgetPasswordText = findViewById(R.id.tv_forget_psd);
        tfPhone = findViewById(R.id.tf_phone);
        tfPwd = findViewById(R.id.tf_pwd);

        // Prefills the stored parent phone unless it is null, empty, or the literal value
        // phone_empty.
        String phone = LoginPhoneUtil.getPhoneInfo().getParentPhone();
        if (phone != null && phone.length() > 0) {
            if (!phone.equals("phone_empty")) {
                tfPhone.getInput().setText(phone);
            }
        }

        // Sets the initial button state from the prefilled text; because the password starts
        // empty, the button starts disabled.
        handleLoginButton();
    }

    @Override
    protected void initPresenterInstance() {
        // The instance is not kept here, because its constructor hands it back through
        // setPresenter.
        new AccountLoginPresenter(this, this);
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        findViewById(R.id.privacy).setOnClickListener(this);
        findViewById(R.id.user_protocol).setOnClickListener(this);

        // Both watchers re-evaluate the button on every edit, so its enabled state always matches
        // the current lengths.
        tfPhone.getInput().addTextChangedListener(new TextWatcher() {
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

        tfPwd.getInput().addTextChangedListener(new TextWatcher() {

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

        tfPwd.getInput().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action mirrors the button: it hides the keyboard, then logs
                // in only if the button is currently enabled, and otherwise asks for the phone and
                // password.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm =
                            (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (loginBtn != null && loginBtn.isEnabled()) {
                        login();
                    } else {
                        ToastUtils.showMessage(mContext, "请输入手机号和密码");
                    }
                    // Returning true consumes the done action, while other actions fall through to
                    // default handling.
                    return true;
                }
                return false;
            }

        });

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
        int i = v.getId();
        if (i == R.id.loginBtn) {
            // When CommonUtils.isDoubleClick reports a repeated tap, the click is ignored, so a
            // second key and login request is not started.
            if (CommonUtils.isDoubleClick()) {
                return;
            } else {
                login();
                //打点
                OkayLogPrintManager.addEvent(getMoudle(), getActivityUrl(), "e_click", "e_login_p_c"
                        , "登录button", "app", getTag(), "", getRole());

            }

        } else if (i == R.id.tv_forget_psd) {
            SkinContext.setRoleStudentWhenLogOut(false);
            OkRouter.getInstance().build("/parents/mine/forgetactivity").navigation(this);
        } else if (i == R.id.privacy) {
            if (CommonUtils.isDoubleClick()) {
                return;
            } else {   // 隐私协议
                JumpActivityController.getInstance().goToParentAgreeActivity(this);
            }

        } else if (i == R.id.user_protocol) {
            if (CommonUtils.isDoubleClick()) {
                return;
            } else {   // 用户协议
                JumpActivityController.getInstance().goToParentUserProtocolActivity(this);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the shared loading dialog whenever the screen resumes, so a dialog left
        // showing by an earlier request does not persist.
        OkayLoadingDialog.getInstance().dismiss();
    }

    /**
     * 校验协议与手机号后获取密钥并登录
     */
    public void login() {
        // The order matters: the agreement is checked first, then the phone format, and only then
        // are the dialog and network call started; any failure returns with a toast and sends no
        // request.
        if (!isPrivacyAgreed()) {
            showPrivacyAgreementHint();
            return;
        }
        String phone = tfPhone.getInput().getText().toString();
        tfPwd.getInput().getText().toString();
        try {
            // CheckUtil.checkPhone reports an invalid phone by throwing IllegalArgumentException,
            // and that exception's message is shown to the user.
            CheckUtil.checkPhone(phone);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }
        getKey();
    }

    private void getKey() {
        // The dialog is shown before the request and is dismissed by the presenter's callbacks or
        // by onResume.
        OkayLoadingDialog.getInstance().show(this);
        mPresenter.getkey();
    }

    private boolean isPrivacyAgreed() {
        return checkBoxAgree.isChecked();
    }

    private void showPrivacyAgreementHint() {
        ToastUtils.showMessage(this, "请阅读并勾选协议");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from a screen started from here is passed on to this activity's
        // caller, and this screen then closes.
        if (resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            finish();
        }
    }


    @Override
    public String getPhoneText() {
        return tfPhone.getInput().getText().toString();
    }

    @Override
    public String getPassWordText() {
        return tfPwd.getInput().getText().toString();
    }

    @Override
    public void closeAccountLoginActivity() {

        // Opens the tab activity with message set to P and finishes this screen only in the
        // arrival callback.
        OkRouter.getInstance().build("/parents/tab/parenttabactivity")
                .withString("message", "P")
                .navigation(this, 0, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }
                });
    }


    @Override
    public void injumpToWeiChatAcitivity() {
        OkRouter.getInstance().build("/libmiddle/mine/wxloginactivity")
                .navigation(this);
    }

    @Override
    public void setPresenter(AccountLoginContact.Presenter presenter) {
        // Called from AccountLoginPresenter's constructor, which is how mPresenter gets filled.
        mPresenter = presenter;
    }


    /**
     * 更新登录按钮样式
     */
    private void handleLoginButton() {
        // Length thresholds: the password needs at least 6 characters and the phone at least 11.
        // For example, an 11-digit phone with a 6-character password enables the button, while a
        // 10-digit phone keeps it disabled.
        if (tfPwd.getInput().getText().length() > 5
                && tfPhone.getInput().getText().length() > 10) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setShowLine(false);
        titleLayout.getUiInfo().setShowBackArrow(true);
        // The back arrow calls the superclass onBackPressed directly instead of going through this
        // class's override.
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AccountsLoginActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    @Override
    public String getTag() {
        // The tag is the text form of the hash code of the class's simple name, and
        // String.hashCode makes it the same on every run.
        return AccountsLoginActivity.class.getSimpleName().hashCode() + "";
    }

    @Override
    public String getUid() {
        return "";

    }

    /**
     * getMoudle, getActivityUrl, getTag and getRole feed the login click event in onClick, and the
     * remaining getters return fixed values.
     */
    @Override
    public String getActivityUrl() {
        return "e_pwd_l_p_p";
    }

    @Override
    public int getRole() {
        return 0;
    }

    @Override
    public String getMoudle() {
        return "e_l_p_m";
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getDesc() {
        return "账号页面登录";
    }

    @Override
    public String getPrintName() {
        return "";
    }

}
