/*
 * Screen where the user types a new password twice for an account whose phone number, code, type
 * and traceno arrive as intent extras. The commit button is enabled only while both fields hold at
 * least 8 characters. Tapping it runs CheckUtil's checks, stores the first entry, shows the
 * loading dialog and asks the presenter for a key. The presenter then reads every value back
 * through this class's View getters, so they must be set before getkey is called. goLogin and the
 * WeChat-login route both finish this screen once navigation arrives.
 */
package com.lorvavik.jx.module.parent.account.verify.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpActivity;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.account.verify.AccountVerifyContact;
import com.lorvavik.jx.module.parent.account.verify.presenter.AccountVerifyPresenter;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Router(path = "/parents/mine/verifyactivity")
public class VerifyActivity extends BaseMvpActivity<AccountVerifyContact.Presenter> implements View.OnClickListener, AccountVerifyContact.View {
    private static String TAG = VerifyActivity.class.getSimpleName();
    private TextField1 tfInput;
    private TextField1 tfRepeat;
    private Button commitBtn;
    private String phoneNum;
    private String mcode;
    private String password;
    private String type;
    private String traceno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are loaded here, and only once; a missing extra leaves its field null and the
        // matching getter returns null.
        getData();
        initTitleLayout();
    }

    private void getData(){
        phoneNum = getIntent().getStringExtra("phoneNumber");
        mcode = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");
        traceno = getIntent().getStringExtra("traceno");
    }

    @Override
    public void onClick(View v) {
        // Only the commit button is handled; clicks from other views are ignored.
        if(v.getId() == R.id.commitBtn){
            String psd1 = tfInput.getInput().getText().toString();
            String psd2 = tfRepeat.getInput().getText().toString();
            // Both entries are checked on their own, then against each other; the first failing
            // check throws, its message is shown as a toast, and no request starts.
            try {
                CheckUtil.checkPasswordV2(psd1);
                CheckUtil.checkPasswordV2(psd2);
                CheckUtil.checkPasswords(psd1, psd2);
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(this, e.getMessage());
                return;
            }
            // Must be stored before getKey, because the presenter's key callback reads it through
            // getPwd.
            password = psd1;
            getKey(mcode);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void closeActivity() {
    }

    private void getKey(String code) {
        // The dialog is dismissed by the presenter on its error paths, not here.
        OkayLoadingDialog.getInstance().show(this);
        mPresenter.getkey();
    }

    @Override
    public void goLogin() {
        // On arrival at the login screen this one returns RESULT_OK to its caller and finishes.
        OkRouter.getInstance().build("/parents/mine/loginactivity").navigation(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void setPresenter(AccountVerifyContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getCode() {
        return mcode;
    }

    @Override
    public String getAccount() {
        return phoneNum;
    }

    @Override
    public String getPwd() {
        return password;
    }

    @Override
    public String getTraceno() {
        return traceno;
    }

    @Override
    public void handleToJumpWXLoginActivityForResult() {
        // Starts the WeChat-login route with request code 0 and finishes this screen as soon as
        // the route arrives.
        OkRouter.getInstance().build("/libmiddle/mine/wxloginactivity").navigation(this, 0, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initPresenterInstance() {
        // The instance is not kept here; the presenter's constructor calls setPresenter, which
        // fills mPresenter.
        new AccountVerifyPresenter(this, this);
    }

    @Override
    protected void initView() {
        commitBtn = findViewById(R.id.commitBtn);
        tfInput = findViewById(R.id.tf_input_pwd);
        tfRepeat = findViewById(R.id.tf_repeat_input);
    }

    @Override
    protected void initListener() {
        commitBtn.setOnClickListener(this);
        // Both watchers recompute the button state on every edit, so deleting characters can
        // disable it again.
        tfInput.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                uploadButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tfRepeat.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                uploadButtonStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void uploadButtonStatus(){
        // Length greater than 7 means at least 8 characters: 7 typed leaves the button disabled,
        // and the 8th enables it if the other field also has 8 or more.
        boolean inputValid = tfInput.getInput().getText().length() > 7;
        boolean repeatValid = tfRepeat.getInput().getText().length() > 7;
        commitBtn.setEnabled(inputValid && repeatValid);
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = (CommonTitleLayout) findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setShowLine(false);
        titleLayout.getUiInfo().setShowBackArrow(true);
        // The title's back arrow calls the superclass handler directly instead of this class's
        // onBackPressed override.
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                VerifyActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }
}
