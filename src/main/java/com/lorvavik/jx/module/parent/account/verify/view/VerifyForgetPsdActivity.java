/*
 * Same password-reset screen as the plain verify activity, with a different layout and a titled
 * header. It also reads a "data" extra and plays an exit animation when the system back key is
 * pressed. New-password input, CheckUtil validation and the key request through the presenter
 * follow the same path, and the presenter reads everything back through the View getters. The
 * commit button's state is kept in two cached flags, one per field, which each text watcher
 * updates for its own field before recomputing.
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

@Router(path = "/parents/mine/verifyforgetpsdactivity")
public class VerifyForgetPsdActivity extends BaseMvpActivity<AccountVerifyContact.Presenter> implements View.OnClickListener, AccountVerifyContact.View {
    private static String TAG = VerifyForgetPsdActivity.class.getSimpleName();
    private TextField1 passEdit;
    private TextField1 passEdit2;
    private Button commitBtn;
    private String phoneNum;
    private String mcode;
    private String password;
    private String type;
    private String traceno;
    private String mData;
    //密码
    private boolean hasPassword;
    /**
     * Same rule for the repeat field; both flags start false and change only inside the text
     * watchers.
     */
    private boolean hasPassword2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        initTitleLayout();
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = (CommonTitleLayout) findViewById(R.id.titleLayout);
        // Unlike the plain verify screen, this header shows a title from the reset_setpwd string
        // and a divider line.
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.reset_setpwd));
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Calls the superclass handler directly, so leaving through the title arrow skips
                // the out_to_down animation that onBackPressed adds.
                VerifyForgetPsdActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    private void getData(){
        phoneNum = getIntent().getStringExtra("phoneNumber");
        mcode = getIntent().getStringExtra("code");
        type = getIntent().getStringExtra("type");
        traceno = getIntent().getStringExtra("traceno");
        // Read alongside the other extras; nothing else in this class reads mData.
        mData = getIntent().getStringExtra("data");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.commitBtn){
            // Text is taken through TextField1.getText here, while the watchers below measure the
            // EditText returned by getInput.
            String psd1 = passEdit.getText();
            String psd2 = passEdit2.getText();
            // The first failing check throws IllegalArgumentException, whose message is toasted
            // before returning without a request.
            try {
                CheckUtil.checkPasswordV2(psd1);
                CheckUtil.checkPasswordV2(psd2);
                CheckUtil.checkPasswords(psd1, psd2);
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(this, e.getMessage());
                return;
            }
            // Stored before the key request because the presenter reads it through getPwd once the
            // key arrives.
            password = psd1;
            getKey(mcode);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the out_to_down exit animation replaces the default
        // transition for this screen.
        overridePendingTransition(0, com.lorvavik.jx.libmiddle.R.anim.out_to_down);
    }

    @Override
    public void closeActivity() {
    }

    private void getKey(String code) {
        // The presenter dismisses this dialog on its error paths.
        OkayLoadingDialog.getInstance().show(this);
        mPresenter.getkey();
    }

    @Override
    public void goLogin() {
        // On arrival at login, RESULT_OK is set and this screen finishes, so the caller receives a
        // success result.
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
        // Uses request code 0 and finishes as soon as the WeChat-login route arrives.
        OkRouter.getInstance().build("/libmiddle/mine/wxloginactivity").navigation(this, 0, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_forgetpsd;
    }

    @Override
    protected void initPresenterInstance() {
        // The presenter's constructor calls setPresenter, which fills mPresenter; the returned
        // object is not kept here.
        new AccountVerifyPresenter(this, this);
    }

    @Override
    protected void initView() {
        passEdit = findViewById(R.id.userpassword);
        passEdit2 = findViewById(R.id.userpassword2);
        commitBtn = findViewById(R.id.commitBtn);
    }

    @Override
    protected void initListener() {
        commitBtn.setOnClickListener(this);
        passEdit.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length greater than 7 means at least 8 characters; e.g. the 8th character makes
                // this true, and the button enables only if the repeat field's flag is already
                // true.
                hasPassword = s.length() > 7;
                commitBtn.setEnabled(hasPassword && hasPassword2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passEdit2.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates only this field's flag, then combines it with the cached flag of the
                // other field, so neither watcher reads the other field's text.
                hasPassword2 = s.length() > 7;
                commitBtn.setEnabled(hasPassword && hasPassword2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
