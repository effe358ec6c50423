/*
 * Presents the student login screen that takes an account and a password and serves as the view
 * for AccountLoginPresenter. Text-change callbacks from both input fields enable the login button
 * only when both hold content. Tapping it, or pressing Done on the keyboard, checks the password
 * with CheckUtil, shows a loading dialog and asks the presenter for a key. The view methods let
 * the presenter read the inputs and move on to the student tab screen or the WeChat login screen.
 * The activity registers with AppBus in onCreate and unregisters in onDestroy, where it also
 * cancels its timer.
 */
package com.lorvavik.jx.module.student.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.LoginPhoneUtil;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.TextChangedLinster;
import com.lorvavik.jx.module.student.account.accountlogin.AccountLoginContact;
import com.lorvavik.jx.module.student.account.accountlogin.presenter.AccountLoginPresenter;
import com.lorvavik.ui.resouces.skin.SkinContext;

import java.util.Timer;
import java.util.TimerTask;

@Router(path = "/student/login/studentverifycodeloginactivity")
public class StudentVerifyCodeLoginActivity extends BaseMvpActivity<AccountLoginContact.Presenter>
        implements View.OnClickListener, TextChangedLinster, AccountLoginContact.View, GetActivityInterface {

    private Button loginBtn;
    private ClearEditTextWithText passwordEdit;
    private ClearEditTextWithText phoneEdit;
    private Context mContext;
    /**
     * Message code the countdown handler reacts to; any other what value is ignored.
     */
    private final static int UPDATE_TV = 1;
    private TextView mGetCode;
    /**
     * Seconds shown in the verification-code countdown, starting at 60; the handler treats zero or
     * below as finished.
     */
    private int num = 60;

    private TimerTask task;
    private static String TAG = "StudentVerifyCodeLoginActivity";

    private final Timer timer = new Timer();

    // 刷新获取验证码按钮的倒计时
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each UPDATE_TV message shows the remaining num seconds and keeps the get-code view
            // disabled. Once num is zero or below, the text switches to the retry prompt, the
            // colour changes and the view becomes clickable again. With num at 0, the countdown
            // text is set first and then immediately replaced.
            if (msg.what == UPDATE_TV) {
                mGetCode.setText(getString(R.string.vertify_prompt, num));
                mGetCode.setEnabled(false);
                if (num <= 0) {
                    mGetCode.setText(Html.fromHtml(getResources().getString(R.string.repeat_vertify)));
                    mGetCode.setTextColor(getResources().getColor(R.color.blue_black));
                    mGetCode.setEnabled(true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The student skin role is set here and again in onResume, so it is in place after
        // returning from another screen.
        SkinContext.setRoleStudentWhenLogOut(true);
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so the bus holds no reference after the activity
        // is gone.
        AppBus.getInstance().register(this);
        mContext = this;
        initTitleBar();
        titleBar.setLeftBtnImageVisible(View.VISIBLE);
    }



    @Override
    public void onClick(View v) {
        int i = v.getId();

        // Only the login button is acted on here, although the get-code view also sends its clicks
        // to this listener.
        if (i == com.lorvavik.jx.module.student.R.id.loginBtn) {
            login();
        }
    }

    @Override
    public String getPhoneText() {
        return phoneEdit.getText();
    }

    @Override
    public String getPassWordText() {
        return ""+passwordEdit.getText();
    }

    @Override
    public void closeAccountLoginActivity() {
            // Opens the student tab screen with message "D" and calls finish only in onArrival, so
            // this screen closes only after navigation reports arrival.
            OkRouter.getInstance().build("/student/tab/studenttabactivity")
                    .withString("message", "D").navigation(this, 0, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    finish();
                }
            });
    }

    @Override
    public void injumpToWeiChatAcitivity() {
        Postcard card = OkRouter.getInstance().build("/libmiddle/mine/wxloginactivity");
        card.navigation(this);
    }

    @Override
    protected int getLayoutId() {
        return com.lorvavik.jx.module.student.R.layout.activity_student_verifycode_login;
    }



    @Override
    protected void initPresenterInstance() {
        // The new presenter is not kept here; it reaches mPresenter through setPresenter, which
        // getKey relies on.
        new AccountLoginPresenter(this,this);
    }



    @Override
    protected void initView() {
        loginBtn = findViewById(com.lorvavik.jx.module.student.R.id.loginBtn);
        phoneEdit = findViewById(com.lorvavik.jx.module.student.R.id.userphone);
        mGetCode = findViewById(com.lorvavik.jx.module.student.R.id.tv_get_verycode);
        passwordEdit =  findViewById(com.lorvavik.jx.module.student.R.id.userpassword);
        passwordEdit.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed: it hides the keyboard and logs in when the
                // button is enabled. Other actions return false so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  // 隐藏软键盘
                    if (loginBtn != null && loginBtn.isEnabled()) {
                        login();
                    } else {
                        // The button is disabled until both fields have content, so Done with an
                        // empty field only shows this prompt.
                        ToastUtils.showMessage(mContext, "请输入OKAY账号和密码");
                    }
                    return true;
                }
                return false;
            }
        });
        String phone = LoginPhoneUtil.getPhoneInfo().getStudentAccount();
        // Prefills the saved student account unless it is null, empty or the sentinel
        // "phone_empty".
        if (phone != null && phone.length() > 0 && !phone.equals("phone_empty")) {
            phoneEdit.getEditText().setText(phone);
        }
        // A mutable holder lets the anonymous TextWatcher below update the last seen text; a
        // captured local variable cannot be reassigned from inside it.
        final class InnerString{
            String text = "";
        }

        final InnerString beforeInput = new InnerString();

        passwordEdit.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeInput.text = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records the text as it stands after the change, so afterTextChanged normally
                // finds it equal to s and does nothing.
                if(s.length() == 0){
                    beforeInput.text = "";
                }else{
                    beforeInput.text = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If s differs from the text recorded in onTextChanged, for example because
                // another listener altered it in between, it is reset to the recorded text.
                if(!beforeInput.text.equals(s.toString())){
                    // The watcher is detached while clear and append run, otherwise those edits
                    // would call back into it and recurse.
                    passwordEdit.getEditText().removeTextChangedListener(this);
                    s.clear();
                    s.append(beforeInput.text);
                    passwordEdit.getEditText().addTextChangedListener(this);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        phoneEdit.setTextChangedLinster(this);
        passwordEdit.setTextChangedLinster(this);
    }

    @Override
    public void setPresenter(AccountLoginContact.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void textChanged(Editable s) {
        setNextBtnEnable();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown timer so no scheduled task outlives the activity.
        if (null != timer) {
            timer.cancel();
        }
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-down exit animation after the default back handling has finished the
        // activity.
        overridePendingTransition(0, R.anim.out_to_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        SkinContext.setRoleStudentWhenLogOut(true);
        // Closes the loading dialog that getKey may have left open when another screen took over.
        OkayLoadingDialog.getInstance().dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result from a screen opened here is passed on to this activity's caller,
        // and the login screen closes.
        if(resultCode== Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 处理登录按钮是否可以点击
     */
    public void setNextBtnEnable() {
        // Skips the check until both fields are bound in initView.
        if (phoneEdit != null && passwordEdit != null) {
            boolean isEnable = phoneEdit.isHasContent() && passwordEdit.isHasContent();
            if (isEnable) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
        }
    }

    /**
     * Validates the password before any network step. CheckUtil.checkPassword reports a bad
     * password by throwing IllegalArgumentException, whose message is shown as a toast and ends
     * the attempt. Otherwise getKey starts the request.
     */
    public void login() {
        phoneEdit.getText();
        String password = passwordEdit.getText();
        try {
            CheckUtil.checkPassword(password);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }

        getKey();
    }

    private void getKey() {
        // The loading dialog is shown before the presenter call and is dismissed in onResume.
        OkayLoadingDialog.getInstance().show(this);
        mPresenter.getkey();
    }

    @Override
    public String getActivityUrl() {
        return "e_a_l_s_p";
    }

    @Override
    public String getMoudle() {
        return "e_l_p_m";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getPrintName() {
        return "";
    }

    @Override
    public int getRole() {
        return 1;
    }

    @Override
    public String getSource() {
        return "app";
    }

    @Override
    public String getTag() {
        // The tag is the decimal string of the simple class name's hashCode, so it is the same for
        // every instance of this class.
        return ""+getClass().getSimpleName().hashCode();
    }

    @Override
    public String getUid() {
        return "";
    }

    @Override
    public String getDesc() {
        return "学生端账号登录页面";
    }

}
