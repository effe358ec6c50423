/*
 * Lets the user change the account password. The save button is enabled only while all three
 * fields are non-empty, and saving first checks the new password and its confirmation locally. The
 * flow then fetches a key from the server, encrypts the old and new passwords with it through
 * DesUtil, and posts them with the user's uid and token. A loading dialog stays up from the key
 * request until the change request ends. On success the stored token and customer-service password
 * are replaced with the server's values and the screen closes; the forget-password link opens a
 * verification-code screen.
 */
package com.lorvavik.jx.libmiddle.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.ModifyPwdResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.DesUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Registered under this path, so other modules can open the screen through OkRouter by string.
 */
@Router(path = "/libmiddle/mine/updatepasswordactivity")
public class UpdatePasswordActivity extends OkayBaseActivity
        implements View.OnClickListener {
    /**
     * Each field serves two purposes: getInput() gives the edit box the watchers and the length
     * checks use, and getText() supplies the string that is submitted.
     */
    private TextField1 oldPasswordEdit;
    private TextField1 newPasswordEdit;
    private TextField1 confirmPasswordEdit;
    private Button saveBtn;
    private TextView tvForgetPwd;
    private final String TAG = UpdatePasswordActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initTitleLayout();
        initialize();
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = (CommonTitleLayout) findViewById(R.id.titleLayout);
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.update_password));
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        // Calls OkayBaseActivity's onBackPressed directly. Function0<Unit> needs a return value,
        // and null is returned in place of Unit.
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                UpdatePasswordActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    private void initialize() {
        oldPasswordEdit = (TextField1) findViewById(R.id.updateOldPassword);
        // Each field has its own watcher that re-runs uploadButtonStatus on every change, so the
        // button follows the combined state of all three fields.
        oldPasswordEdit.getInput().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                uploadButtonStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPasswordEdit = (TextField1) findViewById(R.id.updateNewPassword);
        newPasswordEdit.getInput().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                uploadButtonStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordEdit = (TextField1) findViewById(R.id.confirmPassword);
        confirmPasswordEdit.getInput().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                uploadButtonStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_psd);
        tvForgetPwd.setOnClickListener(this);
    }

    /**
     * Checks only that each field is non-empty; the content rules are applied in onClick. Example:
     * old "a", new "b" and an empty confirmation leave the button disabled.
     */
    private void uploadButtonStatus() {
        boolean ones = oldPasswordEdit.getInput().getText().length() > 0 ? true : false;
        boolean twos = newPasswordEdit.getInput().getText().length() > 0 ? true : false;
        boolean threes = confirmPasswordEdit.getInput().getText().length() > 0 ? true : false;
        saveBtn.setEnabled(ones && twos && threes);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.saveBtn) {
            // The defaults keep the variables assigned for the getKey call below. The catch always
            // returns, so getKey only receives values that passed validation.
            String oldPassword = "";
            String newPassword = "";
            String confirmPassword = "";
            try {
                oldPassword = oldPasswordEdit.getText();
                newPassword = newPasswordEdit.getText();
                confirmPassword = confirmPasswordEdit.getText();

                // Both checks report a problem by throwing IllegalArgumentException, and its
                // message is shown as a toast.
                CheckUtil.checkPasswordV2(newPassword);
                CheckUtil.checkPasswords(newPassword, confirmPassword);
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(this, e.getMessage());
                return;
            }
            // Starts the two-step server flow. It is not reached if validation threw.
            getKey(oldPassword, newPassword, confirmPassword);
        } else if (id == R.id.tv_forget_psd) {
            // Opens the verification-code screen and leaves this screen open underneath it.
            OkRouter.getInstance()
                    .build("/parents/mine/fillverifycodeactivity")
                    .navigation(this);
        }
    }

    private void getKey(final String oldPassword, final String newPassword, final String confirmPassword) {
        // Dismissed in the key-request error paths or when the change request finishes.
        OkayLoadingDialog.getInstance().show(UpdatePasswordActivity.this);
        AccountManager.getInstance().getKey(new HttpCallListener() {

            @Override
            public void onSuccess(Object response) {
                OkayKeyResponse keyResponse = (OkayKeyResponse) response;
                if (keyResponse == null) {
                    return;
                }
                // A non-zero ecode is replaced with 1001 and the generic network-error text before
                // ExceptionDisposition handles it, so the server's own message is not shown.
                if (keyResponse.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    keyResponse.meta.ecode = 1001;
                    keyResponse.meta.emsg = getResources().getString(
                            R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(
                            UpdatePasswordActivity.this,
                            keyResponse.meta);
                } else {
                    String key = keyResponse.data.key;
                    // A null or empty key is handled like a key-request error, because the
                    // passwords cannot be encrypted without it.
                    if (key == null || key.length() <= 0) {
                        OkayLoadingDialog.getInstance().dismiss();
                        keyResponse.meta.ecode = 1001;
                        keyResponse.meta.emsg = getResources().getString(
                                R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(
                                UpdatePasswordActivity.this,
                                keyResponse.meta);
                    } else {
                        // The dialog stays visible through modifyPwd, and that request's callbacks
                        // dismiss it.
                        modifyPwd(oldPassword, newPassword, confirmPassword, keyResponse.data.key);
                    }
                }
            }

            @Override
            public void onFailure(Object response) {
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * 修改密码
     *
     * @param key
     */
    public void modifyPwd(String oldPassword, String newPassword, String confirmPassword, String key) {
        // Both passwords are encrypted with the key that getKey has just fetched from the server.
        String enOldPwd = null;
        String enNewPwd = null;

        try {
            enOldPwd = DesUtil.encrypt(oldPassword, key);
            enNewPwd = DesUtil.encrypt(newPassword, key);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            // The current token is sent here and replaced by the token the response returns.
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("newpwd", enNewPwd);
            params.putParam("oldpwd", enOldPwd);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        HttpTask.getInstance().post(Urls.getInstance().BASE_URL,
                Urls.getInstance().URL_ACCOUNT_MODIFYPWD_KEY, params,
                new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        OkayLoadingDialog.getInstance().dismiss();
                        // fastjson parses the re-serialized JSONObject into ModifyPwdResponse. If
                        // the result is null, the callback ends with the dialog already dismissed.
                        ModifyPwdResponse mpr = JSON
                                .parseObject(response.toString(), ModifyPwdResponse.class);
                        if (mpr == null) {
                            return;
                        }
                        // A non-zero ecode shows the server's emsg and keeps the screen open for
                        // another try.
                        if (mpr.meta.ecode != 0) {
                            ToastUtils.showMessage(UpdatePasswordActivity.this, mpr.meta.emsg);
                        } else {
                            // The stored user's token and emuserpwd are updated from the response,
                            // so the session and customer-service credentials match the new
                            // password.
                            OkayUser u = OkayUser.getInstance().getUser();
                            u.setToken(mpr.data.token);
                            u.setEMPass(mpr.data.emuserpwd);
                            ToastUtils.showMessage(UpdatePasswordActivity.this, "密码修改成功");

                            // The screen closes only on success; after a server error the fields
                            // keep their input.
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(RequestError error) {
                        // The base failure handling runs first, then the dialog opened in getKey
                        // is dismissed.
                        super.onFailed(error);
                        OkayLoadingDialog.getInstance().dismiss();
                    }
                });
    }
}
