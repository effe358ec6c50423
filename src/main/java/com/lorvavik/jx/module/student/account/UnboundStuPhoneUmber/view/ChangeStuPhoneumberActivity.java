/*
 * Screen that binds a phone number (intent extra "type" 0) or replaces the current one (type 1)
 * through an SMS verification code. initView picks the layout variant, and the text listeners keep
 * the get-code and submit buttons enabled only for plausible input. A get-code click validates the
 * phone and hands it to the presenter; the getVerifyCodeHandleView callback then starts a
 * 60-second countdown. Each second a Timer thread decrements the shared num and posts UPDATE_TV to
 * a Handler that redraws the button. Submit validates phone, code and the presenter's traceno
 * before calling bindPhonenumber, and setDataAndUpateUI closes the screen.
 */
package com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.TextChangedLinster;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.ChangeStuPhoneumberContact;
import com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.presenter.ChangeStuPhoneumberPresenter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定或更换手机号
 */
@Router(path = "/student/mine/changestuphoneumberactivity")
public class ChangeStuPhoneumberActivity extends BaseMvpActivity<ChangeStuPhoneumberContact.Presenter> implements ChangeStuPhoneumberContact.View, View.OnClickListener, TextChangedLinster {

    private String TAG = this.getClass().getSimpleName();
    private LinearLayout mLL,mLL_oldphone,mLL2;
    //手机号码输入框
    private ClearEditTextWithText phoneEdit;
    //验证码输入框
    private ClearEditTextWithText userVerifyCode;
    //获取验证码按钮
    private TextView mGetCode,mTv_oldphone;
    //绑定、完成按钮
    private Button loginBtn;
    //分隔线
    private View chang_line, bind_line1, bind_line2;

    // 任务组件
    private TimerTask task;
    // 定时器
    private final Timer timer = new Timer();
    // 倒计时
    private int num = 60;
    /**页面类型：0 绑定，1 更换*/
    private int mType;
    /**跟踪码*/
    private String traceno;
    /**
     * The only message code the handler acts on; it is sent by each Task tick and by setTimerTask.
     */
    private static final int UPDATE_TV = 1;

    /**
     * Built in a field initializer, so it belongs to the thread that creates the activity; Timer
     * ticks from the background thread reach the views only through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TV) {
                // Shows the seconds left through the vertify_prompt format; for example, after the
                // first tick num is 59.
                mGetCode.setText(getString(R.string.vertify_prompt, num).toString());
                mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
                mGetCode.setEnabled(false);
                // At zero the retry text replaces the countdown, and setmGetCodeBtnEnable
                // re-checks the phone, so the button is disabled again unless 11 characters are
                // entered.
                if (num <= 0) {
                    mGetCode.setText(Html.fromHtml(getResources().getString(R.string.repeat_vertify)));
                    mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
                    mGetCode.setEnabled(true);
                    setmGetCodeBtnEnable();
                }
            }
        }
    };

    @Override
    protected void initPresenterInstance() {
        // The new instance is not kept here; mPresenter is only assigned in setPresenter.
        new ChangeStuPhoneumberPresenter(this, this);
    }

    @Override
    public void setPresenter(ChangeStuPhoneumberContact.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 资源文件布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_unphoneumber;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        // Defaults to -1, in which case neither branch below runs: the layout stays as inflated,
        // the button text is unchanged and initTitleBar sets no title.
        mType = getIntent().getIntExtra("type",-1);
        chang_line = findViewById(R.id.chang_line);
        bind_line1 = findViewById(R.id.bind_line1);
        bind_line2 = findViewById(R.id.bind_line2);

        mLL = (LinearLayout)findViewById(R.id.ll);
        mLL2 = (LinearLayout)findViewById(R.id.ll2);
        mLL_oldphone = (LinearLayout)findViewById(R.id.ll_oldphone);
        mTv_oldphone = (TextView)findViewById(R.id.tv_oldphone);
        phoneEdit = findViewById(R.id.userphone);
        userVerifyCode = findViewById(R.id.userVerifyCode);
        mGetCode = findViewById(R.id.usergetCode);
        loginBtn = findViewById(R.id.loginBtn);
        if (mType == 0) {
            mLL.setBackgroundColor(Color.TRANSPARENT);
            mLL2.setBackgroundColor(Color.TRANSPARENT);
            mLL_oldphone.setVisibility(View.GONE);
            chang_line.setVisibility(View.GONE);
            bind_line1.setVisibility(View.VISIBLE);
            bind_line2.setVisibility(View.VISIBLE);
            loginBtn.setText("绑定");
        } else if (mType == 1){
            chang_line.setVisibility(View.VISIBLE);
            bind_line1.setVisibility(View.GONE);
            bind_line2.setVisibility(View.GONE);
            mLL_oldphone.setVisibility(View.VISIBLE);
            String phone = OkayUser.getInstance().getUserInfo().phone;
            // "".equals(null) is false, so the null test after it cannot be reached with a null
            // value that throws; the old number appears only when it is non-null and non-empty.
            if (!"".equals(phone)&&phone!=null) {
                mTv_oldphone.setText("当前手机号  " + phone);
            }
            loginBtn.setText("完成");
        }
        initTitleBar();
    }

    @Override
    protected void initTitleBar() {
        if (mType == 0) {
            initTitleBar(getResources().getString(com.lorvavik.jx.libmiddle.R.string.bound_phonenumber),-1);
        } else if (mType == 1){
            initTitleBar(getResources().getString(com.lorvavik.jx.libmiddle.R.string.change_phonenumber),-1);
        }
    }

    @Override
    protected void initListener() {
        loginBtn.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        userVerifyCode.setTextChangedLinster(this);
        phoneEdit.setTextChangedLinster(new TextChangedLinster() {
            @Override
            public void textChanged(Editable text) {
                // Order matters: setNextBtnEnable enables get-code for any 11-character phone, and
                // setmGetCodeBtnEnable then disables it again while a countdown runs.
                setNextBtnEnable();
                setmGetCodeBtnEnable();
            }
        });
    }

    /**
     * 设置 获取验证码按钮的 是否可用
     */
    public void setmGetCodeBtnEnable() {
        if (phoneEdit != null) {
            // Exactly 11 characters are required; 10 or 12 leave the button disabled.
            if (phoneEdit.isHasContent() && phoneEdit.getText().toString().length() == 11) {
                // task is never reset to null, so after a finished countdown num is 0 and the else
                // branch re-enables the button.
                if(task!=null && num>0){
                    mGetCode.setEnabled(false);
                    mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
                }else{
                    mGetCode.setEnabled(true);
                    mGetCode.setTextColor(getResources().getColor(R.color.okay_getcode_text));
                }
            } else {
                mGetCode.setEnabled(false);
                mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
            }
        }
    }

    /**
     * 点击事件：获取验证码、提交
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.usergetCode) {
            // Repeated taps caught by isDoubleClick are ignored, so only one code request goes
            // out.
            if (!CommonUtils.isDoubleClick()) {
                try {
                    String phone = phoneEdit.getText();
                    // checkPhone reports bad input with IllegalArgumentException; its message is
                    // shown as a toast and no request is made.
                    CheckUtil.checkPhone(phone);
                } catch (IllegalArgumentException ex) {
                    ToastUtils.showMessage(this, ex.getMessage());
                    return;
                }

                String phone = phoneEdit.getText();
                getVeryCode(phone);
            }
        } else if (i == R.id.loginBtn) {
            submitVerifyCodeAndPhone();

        }
    }



    public void getVeryCode(String userPhone) {
        mPresenter.getVerifyCode(userPhone);
    }

    @Override
    public void getVerifyCodeHandleView() {
        // A countdown in progress (num 1 to 59) is left alone. Both the initial 60 and the
        // finished 0 let a new countdown start.
        if (num > 0 && num < 60){
            return;
        }
        mGetCode.setEnabled(false);
        mGetCode.setTextColor(getResources().getColor(R.color.pickerview_cancle_color));
        num = 60;
        task = new Task();
        // The first tick comes after one second and then one per second, so 60 ticks bring num
        // from 60 to 0.
        timer.schedule(task, 1000, 1000);
    }


    @Override
    public void setDataAndUpateUI() {
        // Called once binding succeeds and simply closes the screen.
        finish();
    }


    @Override
    public void textChanged(Editable text) {
        // Changes to the code field only re-run setNextBtnEnable.
        setNextBtnEnable();
    }

    /**
     * 设置 获取验证码、完成 按钮的 是否可用
     */
    public void setNextBtnEnable() {
        if (phoneEdit != null && userVerifyCode != null) {
            if (phoneEdit.isHasContent() && phoneEdit.getText().toString().length() == 11) {
                mGetCode.setEnabled(true);
            } else {
                mGetCode.setEnabled(false);
            }
            // Submit needs more than 10 phone characters and more than 3 code characters; for
            // example, an 11-digit phone and a 4-digit code enable it.
            if (phoneEdit.isHasContent() && userVerifyCode.isHasContent() && phoneEdit.getText().toString().length() > 10
                    && userVerifyCode.getText().toString().length() > 3) {
                loginBtn.setEnabled(true);
            } else {
                loginBtn.setEnabled(false);
            }
        }

    }

    /**
     * run executes on the Timer's background thread and touches no views itself; it only changes
     * num and posts to the handler.
     */
    public class Task extends TimerTask {
        public void run() {
            num--;
            mHandler.sendEmptyMessage(UPDATE_TV);
            if (num <= 0) {
                // task is the field set in getVerifyCodeHandleView, which holds this same
                // instance, so the countdown stops after the tick that reaches 0.
                task.cancel();
            }
        }
    }

    @Override
    public void showNetErrorView(Boolean serverError) {

    }

    @Override
    public void finishLoadingView(boolean isEmpty) {

    }

    /*
    绑定手机号
     */
    public void submitVerifyCodeAndPhone() {
        String phone = phoneEdit.getText();
        //手机验证码
        String code = userVerifyCode.getText();
        // The tracking number comes from the presenter and is checked together with phone and
        // code; any failed check shows its message and stops the submit.
        traceno = mPresenter.getTraceno();
        try {
            CheckUtil.checkPhone(phone);
            CheckUtil.checkVerifyCode(code);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException ex) {
            ToastUtils.showMessage(this, ex.getMessage());
            return;
        }
        // The loading dialog is not dismissed in this class.
        OkayLoadingDialog.getInstance().show(this);
        if (userVerifyCode != null) {
            // The code field is cleared one second later, after its value has already been
            // captured in code for the request below.
            userVerifyCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    userVerifyCode.setText("");
                }
            }, 1000);
        }
        //绑定手机号
        mPresenter.bindPhonenumber(Long.valueOf(phone), code, traceno);
    }

    /**
     * 销毁计时器
     */
    public void setTimerTask(){
        // Stops the countdown early: num becomes 0, and the message makes the handler show the
        // retry text and re-enable the button.
        if (task!=null){
            task.cancel();
        }
        num=0;
        mHandler.sendEmptyMessage(UPDATE_TV);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending UPDATE_TV messages so the handler does not update views after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        userVerifyCode.setText("");
    }
}
