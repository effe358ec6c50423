/*
 * A student login screen that signs in with a phone number and an SMS verification code. Clicks
 * and text changes go to the activity; code requests go to AccountRegisterPresenter, which also
 * supplies the traceno checked and sent with the login. A Timer-driven countdown in num disables
 * the get-code button for 60 seconds, and each tick reaches the UI through mHandler. The back key
 * needs two presses within two seconds to close every activity, and returning from the
 * project-mode screen rebuilds the server URLs and HTTP client. GetActivityInterface supplies
 * fixed values describing this page for logging.
 */
package com.lorvavik.jx.module.student.account.accountlogin.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.http.HttpRequester;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.LoginCallback;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.register.AccountRegisterContact;
import com.lorvavik.jx.libmiddle.account.register.presenter.AccountRegisterPresenter;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.LoginPhoneUtil;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.TextChangedLinster;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.libmiddle.controller.JumpActivityController;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessEvent;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager;
import com.lorvavik.ui.resouces.skin.SkinContext;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Reachable through OkRouter at this path; it implements the register contract's View and feeds
 * both text fields into the button-enable rules.
 */
@Router(path = "/student/login/studentloginactivity")
public class StudentLoginActivity extends BaseMvpActivity<AccountRegisterContact.Presenter> implements View.OnClickListener, TextChangedLinster, AccountRegisterContact.View, GetActivityInterface {

    /**
     * Handler message for a countdown tick; REQUEST_PROJECTMODE also equals 1 but travels through
     * activity results, not the handler.
     */
    private static final int UPDATE_TV = 1;
    private static String TAG = StudentLoginActivity.class.getSimpleName();
    private static final int REQUEST_PROJECTMODE = 1; // 选择项目环境


    /**
     * Copied from the presenter in next() just before validation.
     */
    public String traceno;

    private ClearEditTextWithText phoneEdit;
    private ClearEditTextWithText userVerifyCode;
    private Button loginBtn;
    private Button mBtnProjectMode;

    private TextView mGetCode;//获取验证码
    /**
     * Countdown state: 1 to 59 means a countdown is running, 60 means just started or idle, and 0
     * or less means finished or stopped.
     */
    private int num = 60;//验证码倒计时秒数
    private TimerTask task;
    /**
     * One Timer for the whole activity; each countdown schedules a fresh Task on it.
     */
    private final Timer timer = new Timer();
    private TextView tvCodeLogin;
    private LinearLayout ll_parent_login;
    private TextView tvAgree;

    private TextView forgetPasswordText;
    private boolean isGoBack;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and again in onResume, so the student flag is set each time
        // this screen starts or returns.
        SkinContext.setRoleStudentWhenLogOut(true);
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with unregister in onDestroy.
        AppBus.getInstance().register(this);
        initTitleBar();
        initData();
    }

    private void initData() {
        isGoBack = getIntent().getBooleanExtra("isgoback",false);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.loginBtn) {
            next();
        } else if (i == R.id.tv_stu_verycode_login) {//听课账号验证码登录
            SkinContext.setRoleStudentWhenLogOut(true);
            OkRouter.getInstance().build("/student/login/studentverifycodeloginactivity").navigation(this);
        } else if (i == R.id.ll_parent_login) {
            // Switches the flag and the role to "0" before routing to the parent login screen.
            SkinContext.setRoleStudentWhenLogOut(false);
            RoleUtil.getInstance().setRole("0");
            OkRouter.getInstance().build("/parents/mine/loginactivity").navigation(this);
        }else if(i == R.id.agreeTv){
            JumpActivityController.getInstance().goToStudentAgreeActivity(this);
        } else if (i == R.id.tv_get_verycode) {
            // Swallows rapid repeat taps so one tap sends one code request.
            if(CommonUtils.isDoubleClick()){
                return;
            }

            try {
                // checkPhone reports a bad number by throwing IllegalArgumentException; its
                // message becomes the toast.
                CheckUtil.checkPhone(phoneEdit.getText());
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(this, e.getMessage());
                return;
            }
            getVeryCode(phoneEdit.getText());
        } else if (i == R.id.btn_student_project_mode) {
            // The project-mode screen only opens when OPEN_LOG is on, matching the button's
            // visibility in initView.
            if (OkayConstants.OPEN_LOG) {
                OkRouter.getInstance().build("/libmiddle/config/projectmode").navigation(this, REQUEST_PROJECTMODE);
            }
        }
    }

    @Override
    public void getVerifyCodeHandleView() {
        // Ignores the call while a countdown runs. For example, num 45 returns at once, while num
        // 60 or 0 starts a new countdown.
        if(num > 0 && num < 60) {
            return;
        }
        mGetCode.setEnabled(false);
        mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
        num = 60;
        task = new Task();
        // First tick one second from now, then every second, so 60 ticks bring num to 0.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void getVerifyCodeError() {
    }

    /**
     * Runs on the Timer's thread, so it only decrements num and leaves all view changes to
     * mHandler. It cancels the current task field once num reaches 0.
     */
    public class Task extends TimerTask {
        @Override
        public void run() {
            num--;
            mHandler.sendEmptyMessage(UPDATE_TV);
            if (num <= 0) {
                task.cancel();
            }
        }
    }


    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TV:

                    // Shows the remaining seconds through the vertify_prompt format and keeps the
                    // button disabled.
                    mGetCode.setText(getString(R.string.vertify_prompt, num).toString());
                    mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
                    mGetCode.setEnabled(false);

                    // At zero the retry text comes back, and setmGetCodeBtnEnable re-checks the
                    // phone length before the button stays enabled.
                    if (num <= 0) {
                        mGetCode.setText(Html.fromHtml(getResources().getString(R.string.repeat_vertify)));
                        mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
                        mGetCode.setEnabled(true);
                        setmGetCodeBtnEnable();
                    }
                    break;
                // Sent by exit() two seconds after the first back press; it closes the
                // double-press window.
                case 0: //退出应用
                    isExit = false;
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public String getPhoneText() {
        return phoneEdit.getText() + "";
    }

    @Override
    public String getVerifyCodeText() {
        return userVerifyCode.getText();
    }

    @Override
    public void repeatGetVerifyCode() {
        setTimerTask();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_accountslogin;
    }

    @Override
    protected void initPresenterInstance() {
        // The instance is not kept here; mPresenter is assigned only in setPresenter.
        new AccountRegisterPresenter(this,this);
    }

    @Override
    protected void initView() {
        loginBtn = (Button) findViewById(R.id.loginBtn);
        phoneEdit = (ClearEditTextWithText) findViewById(R.id.userphone);
        tvCodeLogin = (TextView)findViewById(R.id.tv_stu_verycode_login);
        ll_parent_login = (LinearLayout)findViewById(R.id.ll_parent_login);
        tvAgree = (TextView)findViewById(R.id.agreeTv);
        String phone = LoginPhoneUtil.getPhoneInfo().getStudentPhone();
        // Prefills the last stored student phone, skipping the "phone_empty" marker that
        // AccountLoginPresenter can store.
        if(phone != null && phone.length() > 0 && !phone.equals("phone_empty")) {
            phoneEdit.getEditText().setText(phone);
        }
        forgetPasswordText = (TextView) findViewById(R.id.forgetPassword);
        mGetCode = (TextView) findViewById(R.id.tv_get_verycode);
        userVerifyCode = (ClearEditTextWithText) findViewById(R.id.userVerifyCode);



        initTitleBar();
        // Hides the left title-bar button, leaving the back key as the way out.
        titleBar.setLeftBtnImageVisible(View.GONE);

        mBtnProjectMode = (Button) findViewById(R.id.btn_student_project_mode);
        if (OkayConstants.OPEN_LOG) {
            mBtnProjectMode.setVisibility(View.VISIBLE);
        } else {
            mBtnProjectMode.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        // Phone edits update both buttons; code edits go to this activity's textChanged, which
        // only updates the login button.
        phoneEdit.setTextChangedLinster(new TextChangedLinster() {
            @Override
            public void textChanged(Editable s) {
                setNextBtnEnable();
                setmGetCodeBtnEnable();
            }
        });
        forgetPasswordText.setOnClickListener(this);
        tvCodeLogin.setOnClickListener(this);
        ll_parent_login.setOnClickListener(this);
        tvAgree.setOnClickListener(this);

        mGetCode.setOnClickListener(this);
        userVerifyCode.setTextChangedLinster(this);
        mBtnProjectMode.setOnClickListener(this);
    }

    @Override
    public void textChanged(Editable s) {
        setNextBtnEnable();
    }


    @Override
    public void setPresenter(AccountRegisterContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and resets num before the field is cleared and the bus registration
        // dropped.
        setTimerTask();
        userVerifyCode.setText("");
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, com.lorvavik.jx.libmiddle.R.anim.out_to_down);
    }

    @Override
    public void onResume() {
        SkinContext.setRoleStudentWhenLogOut(true);
        super.onResume();
        // Closes any loading dialog still open when the screen comes back, for example one left
        // from next().
        OkayLoadingDialog.getInstance().dismiss();
        setmGetCodeBtnEnable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whatever the result code: after project mode the URLs are reset, HttpRequester is
        // rebuilt on the new BASE_URL and the IM client is reconfigured.
        if (requestCode == REQUEST_PROJECTMODE) {
            Urls.resetUrls();
            HttpRequester.init(Urls.BASE_URL);
            Urls.getInstance().setIMClientConfig();
        }
        // Applies to any request: RESULT_OK is passed back to the caller and this screen closes.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void setNextBtnEnable() {
        if (phoneEdit == null || userVerifyCode == null) {
            return;
        }
        // The get-code button needs exactly 11 characters. Login needs a phone longer than 10 and
        // a code longer than 3, so an 11-digit phone with "1234" enables it but "123" does not.
        if (phoneEdit.isHasContent() && phoneEdit.getText().toString().length() == 11) {
            mGetCode.setEnabled(true);
        } else {
            mGetCode.setEnabled(false);
        }
        if (phoneEdit.isHasContent() && userVerifyCode.isHasContent() && phoneEdit.getText().toString().length() > 10 && userVerifyCode.getText().toString().length() > 3) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
        }
    }

    public void setmGetCodeBtnEnable() {
        if (phoneEdit == null) {
            return;
        }
        if (phoneEdit.isHasContent() && phoneEdit.getText().toString().length() == 11) {
            // task is null before the first countdown; with num at 0 or less the countdown is
            // over. Either way a valid phone enables the button, while a running countdown keeps
            // it disabled.
            if (task == null || num <= 0) {
                mGetCode.setEnabled(true);
                mGetCode.setTextColor(getResources().getColor(R.color.okay_getcode_text));
            } else {
                mGetCode.setEnabled(false);
                mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
            }
        } else {
            mGetCode.setEnabled(false);
            mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
        }
    }

    /**
     * Static, so the double-press window is shared across instances of this screen.
     */
    private static boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so one press only starts the exit window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // First press arms the flag and schedules message 0 after 2000 ms; a second press before
        // that clears it pops every activity.
        if (!isExit) {
            isExit = true;
            ToastUtils.show("再按一次返回键退出");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            AppManager.getAppManager().popAllActivity();
        }
    }



    public void next() {
        String phone = phoneEdit.getText();
        String code = userVerifyCode.getText();
        // Phone, code and traceno are all validated together, and the first
        // IllegalArgumentException aborts with its message as a toast.
        traceno = mPresenter.getTraceno();
        try {
            CheckUtil.checkPhone(phone);
            CheckUtil.checkVerifyCode(code);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }

        //登录
        OkayLoadingDialog.getInstance().show(this);
        AccountManager accountManager = new AccountManager();
        // Reads the fields and getTraceno again rather than using the validated locals; "1" is
        // passed through unchanged.
        accountManager.requestVeryCodeLogin(mContext, phoneEdit.getText(), userVerifyCode.getText(), mPresenter.getTraceno(), "1", new LoginCallback() {

            @Override
            public void loginCall(UserInfo userInfo) {
                AppBus.getInstance().post(new StudentLoginSuccessEvent(0, "", userInfo));

                StudentLoginSuccessManager.getInstance().goToTabActivity(StudentLoginActivity.this);
                if(userVerifyCode != null) {
                    // One second after handing off to the tab screen, the countdown is stopped and
                    // the code field cleared.
                    userVerifyCode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTimerTask();
                            userVerifyCode.setText("");
                        }
                    }, 1000);
                }
            }
        });
    }





    public void getVeryCode(String phone) {
        mPresenter.getVerifyCode(phone);
    }

    /**
     * Stops any countdown: cancels the task, forces num to 0 and sends one tick so the handler
     * restores the retry text and the enable rules.
     */
    public void setTimerTask() {
        if (task != null) {
            task.cancel();
        }
        num = 0;
        mHandler.sendEmptyMessage(UPDATE_TV);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Fixed identifiers handed to the logging interface; they are returned as they stand.
     */
    @Override
    public String getActivityUrl() {
        return "e_h_l_s_p";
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
        // The tag is the hash code of the simple class name, turned into a string.
        return getClass().getSimpleName().hashCode() + "";
    }

    @Override
    public String getUid() {
        return "";
    }

    @Override
    public String getDesc() {
        return "学生端登录页面";
    }
}
