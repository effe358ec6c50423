/*
 * Handles the second step of password recovery: the user types a new password twice, and commit
 * saves it on the server. The commit button is enabled only while both fields hold at least 8
 * characters. Commit first fetches a key from AccountManager. If the response has a nonzero ecode
 * or an empty key, it is turned into error 1001 with a network-error message and passed to
 * ExceptionDisposition. Otherwise setPsd validates both entries and checks that they match, then
 * sends the key and the password. On success it shows a toast, finishes the activity, and marks
 * the cached user's bindpassword as 1.
 */
package com.lorvavik.jx.module.parent.account.forgetpwd.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.ui.resouces.ui.CommonButton;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 设置密码
 */

@Router(path = "/parents/parentpsdsettingactivity")
public class PsdSettingActivity extends OkayBaseActivity {

    private CommonButton commitBtn;
    private TextField1 tfInput;
    private TextField1 tfRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleLayout and initView, because both look up views
        // by id.
        setContentView(R.layout.activity_verify_forgetpsd);
        initTitleLayout();
        initView();
        initListener();
    }

    private void initListener() {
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
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit does not send the password directly; setPsd needs the key returned by
                // getkey.
                getkey();
            }
        });
    }

    private void initView() {
        tfInput = (TextField1) findViewById(R.id.userpassword);
        tfRepeat = (TextField1) findViewById(R.id.userpassword2);
        commitBtn = (CommonButton) findViewById(R.id.commitBtn);
    }

    private void uploadButtonStatus() {
        boolean isEnable1 = false;
        boolean isEnable2 = false;
        // ">7" means at least 8 characters. A 7-character entry keeps its flag false, and
        // therefore the button stays disabled.
        if (tfInput.getInput().getText().length()>7) {
            isEnable1 = true;
        }
        if (tfRepeat.getInput().getText().length()>7) {
            isEnable2= true;
        }
        commitBtn.setEnabled((isEnable1&&isEnable2));
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.setting_password));
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PsdSettingActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    public void getkey() {

        AccountManager.getInstance().getKey(new HttpCallListener() {
            @Override
            public void onSuccess(Object response) {
                OkayKeyResponse sessionEntity = (OkayKeyResponse) response;
                // Any nonzero server ecode is replaced by 1001 and a generic network-error string
                // before being handled, so the original server message is not shown.
                if (sessionEntity.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    sessionEntity.meta.ecode = 1001;
                    sessionEntity.meta.emsg = getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(PsdSettingActivity.this, sessionEntity.meta);
                } else {
                    String key = sessionEntity.data.key;
                    // A null or empty key takes the same 1001 error path as a failed response.
                    if (key != null && key.length() > 0) {
                        setPsd(sessionEntity.data.key);
                    } else {
                        OkayLoadingDialog.getInstance().dismiss();
                        sessionEntity.meta.ecode = 1001;
                        sessionEntity.meta.emsg = getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(PsdSettingActivity.this, sessionEntity.meta);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }

    public void setPsd(String key) {

        String psd = tfInput.getInput().getText().toString();
        String confirmPsd = tfRepeat.getInput().getText().toString();

        try {
            // Validation runs only after the key has arrived. If it fails, a toast is shown, the
            // key is dropped and setPwd is never called.
            CheckUtil.checkPasswordV2(psd);
            CheckUtil.checkPasswordV2(confirmPsd);
            CheckUtil.checkPasswords(psd, confirmPsd);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }

        AccountManager.getInstance().setPwd(key, psd, new HttpCallListener() {
            @Override
            public void onSuccess(Object response) {
                OkayBaseResponse loginRes = (OkayBaseResponse) response;
                if (loginRes.meta.ecode != 0) {
                    // Unlike getkey, this passes the server's error metadata on unchanged.
                    ExceptionDisposition.getInstance().dispose(PsdSettingActivity.this, loginRes.meta);
                } else {
                    ToastUtils.show(getResources().getString(R.string.revise_ok));
                    // finish() does not end this method, so the cached user is still updated
                    // afterwards.
                    finish();
                    UserInfo userInfo = OkayUser.getInstance().getUserInfo();
                    if(userInfo != null) {
                        // Only a user already cached in OkayUser is updated; if there is none,
                        // nothing is stored.
                        userInfo.bindpassword = 1;
                        OkayUser.getInstance().setUser(userInfo);
                    }

                }
            }

            @Override
            public void onFailure(Object error) {

            }
        });
    }
}
