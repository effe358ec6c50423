/*
 * Lets a parent link a student account by typing its account and password. The relation button is
 * enabled only while both fields are non-empty. A click validates the password, fetches a key, and
 * then submits the child with that key. On success the new child entity is added to the current
 * user, app-bus events are posted, and the screen finishes. The isrepeat intent extra decides
 * whether the first-bind events are also posted. The class also returns fixed logging identifiers
 * through GetActivityInterface.
 */
package com.lorvavik.jx.module.parent.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.CreateStuResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.CommonUtils;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.eventdata.BindChildEvent;
import com.lorvavik.jx.libmiddle.eventdata.BindStuFinishEvent;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.ui.CommonTitleLayout;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@Router(path = "/parents/mine/repeatchild")
public class RepeatChildActivity extends OkayBaseActivity implements View.OnClickListener, GetActivityInterface {

    private final String TAG = RepeatChildActivity.class.getSimpleName();
    private TextField1 studentAccountEdit;
    private TextField1 studentPasswordEdit;
    private Button relationBtn;
    /**
     * Each watcher sets its own flag from the field's current length, and both flags are read
     * together to enable the button, so either field being empty keeps it disabled.
     */
    private boolean studentAccountEditHasContent = false;
    private boolean studentPasswordEditHasContent = false;
    /**
     * Holds the isrepeat extra, defaulting to 0 when absent; it is read only in
     * handleRelationResponse, after a successful add.
     */
    private int isRepeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeatchild);

        initTitleLayout();
        initView();
        initTitleBar();
        initView();
        // Read after view setup; its value matters only once the network calls finish.
        isRepeat = getIntent().getIntExtra("isrepeat", 0);
    }

    private void initTitleLayout() {
        CommonTitleLayout titleLayout = findViewById(com.lorvavik.jx.libmiddle.R.id.titleLayout);
        titleLayout.getUiInfo().setTitle(getResources().getString(R.string.chilidacc_relation));
        titleLayout.getUiInfo().setShowLine(true);
        titleLayout.getUiInfo().setShowBackArrow(true);
        // Kotlin Function0 callback for the back arrow; from Java, returning null stands in for
        // Unit.
        titleLayout.getUiInfo().setBackArrowPressed(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                RepeatChildActivity.super.onBackPressed();
                return null;
            }
        });
        titleLayout.notifyUIChanged();
    }

    private void initView() {
        studentAccountEdit = findViewById(R.id.studentAccount_parent);
        studentPasswordEdit = findViewById(R.id.studentPassword_parent);
        studentAccountEdit.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Recomputed on every change, so clearing the field sets the flag back to false.
                if (s.length() > 0) {
                    studentAccountEditHasContent = true;
                } else {
                    studentAccountEditHasContent = false;
                }

                if (studentAccountEdit != null && studentPasswordEdit != null) {
                    // Example: account "a" with an empty password gives false, so the button stays
                    // disabled.
                    boolean highlight = studentAccountEditHasContent && studentPasswordEditHasContent;  /*无合法性检测，只判读非空*/
                    relationBtn.setEnabled(highlight);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        studentPasswordEdit.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the account watcher, so the result is the same whichever field is edited
                // last.
                if (s.length() > 0) {
                    studentPasswordEditHasContent = true;
                } else {
                    studentPasswordEditHasContent = false;
                }

                if (studentAccountEdit != null && studentPasswordEdit != null) {
                    boolean highlight = studentAccountEditHasContent && studentPasswordEditHasContent;  /*无合法性检测，只判读非空*/
                    relationBtn.setEnabled(highlight);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Looked up after the watchers are registered; the watchers only touch it when text later
        // changes.
        relationBtn = (Button) findViewById(R.id.btn_relation);
        relationBtn.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_relation) {

            // A rapid second tap is dropped, so it cannot start a duplicate key request.
            if (CommonUtils.isDoubleClick()) {
                return;
            }

            String sAccount = studentAccountEdit.getText();
            String sPwd = studentPasswordEdit.getText();

            try {
                // Only the password is validated here; the account is only known to be non-empty
                // because of the button state. On failure the validator's message is toasted and
                // no request is made.
                CheckUtil.checkChildPassword(sPwd);
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), e.getMessage());
                return;
            }


            getKey(sAccount, sPwd);

        }
    }


    /**
     * Shows the loading dialog, then requests a key. On ecode 0 with a non-empty key it chains
     * into addChild and leaves the dialog up for that second request.
     */
    private void getKey(final String sAccount, final String sPwd) {
        OkayLoadingDialog.getInstance().show(LibMiddleApplicationLogic.getInstance().getApp());

        AccountManager.getInstance().getKey(new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayKeyResponse response = (OkayKeyResponse) o;
                if (response == null) {
                    return;
                }
                // The server's error code and message are replaced with 1001 and the generic
                // network-error string before dispatch, so the user sees the network-error text
                // rather than the server's message.
                if (response.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    response.meta.ecode = 1001;
                    response.meta.emsg = RepeatChildActivity.this.getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(LibMiddleApplicationLogic.getInstance().getApp(), response.meta);
                    return;
                }

                String key = response.data.key;
                // A null or empty key is handled exactly like a non-zero ecode.
                if (key != null && key.length() > 0) {
                    addChild(sAccount, sPwd, response.data.key);
                } else {
                    OkayLoadingDialog.getInstance().dismiss();
                    response.meta.ecode = 1001;
                    response.meta.emsg = RepeatChildActivity.this.getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(LibMiddleApplicationLogic.getInstance().getApp(), response.meta);

                    return;
                }
            }

            @Override
            public void onFailure(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), RepeatChildActivity.this.getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net));

            }
        });
    }


    /**
     * Second step of the bind. It sends the account, password and key from getKey, and its success
     * callback dismisses the loading dialog started there.
     */
    public void addChild(String account, String pwd, String key) {
        AccountManager.getInstance().addChild(account, pwd, key, new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse createStuResponse = (CreateStuResponse) o;
                if (createStuResponse == null) {
                    return;
                }

                // A non-zero ecode toasts the server message and keeps the screen open for another
                // try.
                if (createStuResponse.meta.ecode != 0) {
                    ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), createStuResponse.meta.emsg);
                } else {
                    // The response data is converted and stored on the current user before the bus
                    // events fire.
                    UserInfo.ChildInfosEntity childInfosEntity = TransferUserInfoUtil.getInstance().transChildEntity(createStuResponse.data);
                    OkayUser.getInstance().addChild(childInfosEntity);
                    handleRelationResponse(createStuResponse);
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    public void handleRelationResponse(Object data) {
        CreateStuResponse response = (CreateStuResponse) data;
        if (response == null) {
            return;
        }
        // Posted on every successful bind, whether or not it is a repeat bind.
        AppBus.getInstance().post(new BusEventMineData(10, null));

        ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(),
                getResources().getString(com.lorvavik.jx.libmiddle.R.string.relation_ok));

        // The two bind events go out only when the extra was 0 or absent; either way the screen
        // finishes.
        if (isRepeat == 0) { /**0:第一次*/
            AppBus.getInstance().post(new BindChildEvent());
            AppBus.getInstance().post(new BindStuFinishEvent());
        }
        finish();
    }


    @Override
    public String getTag() {
        // The tag is the decimal string of the simple class name's hash code, so it stays the same
        // across instances.
        String tag = "" + RepeatChildActivity.class.getSimpleName().hashCode();
        return tag;
    }

    @Override
    public String getUid() {
        return OkayUser.getInstance().getUserId();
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
    public String getPrintName() {
        return "";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getActivityUrl() {
        return "e_b_c_p_p";
    }

    @Override
    public String getDesc() {
        return "重新关联页面";
    }

    @Override
    public String getMoudle() {
        return "e_ch_info_p_m";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first display.
        SkinContext.setRoleStudentWhenLogOut(false);
    }
}
