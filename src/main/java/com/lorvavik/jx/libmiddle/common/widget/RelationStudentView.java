/*
 * A form view for linking a student account. It inflates a layout with account and password fields
 * and a button, enables the button only while both fields have content, and validates the password
 * on click before a two-step request. getKey fetches a key first, then addChild sends the account,
 * password and key. A successful result is added to the current OkayUser's children and passed to
 * the listener set through setHttpListener. The shared loading dialog is shown in getKey and
 * dismissed as the requests fail or as addChild gets its reply.
 */
package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.CreateStuResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.TextChangedLinster;

public class RelationStudentView extends RelativeLayout implements View.OnClickListener, TextChangedLinster {
    private final String TAG = RelationStudentView.class.getSimpleName();
    private Context mContext;
    private Button relationBtn;
    private ClearEditTextWithText studentAccountEdit;
    private ClearEditTextWithText studentPasswordEdit;
    /**
     * Set through setHttpListener; addChild calls it directly on success, so it has to be set
     * before the button can complete a link.
     */
    private HttpCallListener listener;

    public RelationStudentView(Context context) {
        super(context);
        initView(context);
    }

    public RelationStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates with the application from LibMiddleApplicationLogic rather than the passed context,
     * and with a null parent. The layout root's own layout attributes are therefore dropped, and
     * addView gives it default params. Both edit fields report to textChanged so the button state
     * follows every edit.
     */
    private void initView(Context mContext) {
        LayoutInflater mInflater = LayoutInflater.from(LibMiddleApplicationLogic.getInstance().getApp());
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.activity_add_stu, null);
        studentAccountEdit = layout.findViewById(R.id.studentAccount);
        studentPasswordEdit = layout.findViewById(R.id.studentPassword);
        relationBtn = layout.findViewById(R.id.btn_relation);
        studentAccountEdit.setTextChangedLinster(this);
        studentPasswordEdit.setTextChangedLinster(this);
        relationBtn.setOnClickListener(this);
        addView(layout);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_relation) {
            // Only the password is checked here; the account only has to be non-empty for the
            // button to be enabled. CheckUtil.checkPassword signals a bad value by throwing
            // IllegalArgumentException, whose message is shown as a toast, and the flow stops
            // before any request.
            String startmAccount = studentAccountEdit.getText();
            String startmPasswod = studentPasswordEdit.getText();
            try {
                CheckUtil.checkPassword(startmPasswod);
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), e.getMessage());
                return;
            }
            getKey();
        }
    }

    @Override
    public void textChanged(Editable text) {
        if (studentAccountEdit != null && studentPasswordEdit != null) {
            // Both fields are re-evaluated on each change in either one. For example, clearing the
            // password disables the button even while the account is filled.
            if (((studentAccountEdit).isHasContent() && (studentPasswordEdit).isHasContent())) {
                relationBtn.setEnabled(true);
            } else {
                relationBtn.setEnabled(false);
            }
        }
    }

    private void getKey() {
        // The dialog opened here is not closed on key success, so it stays up across both requests
        // until addChild's reply.
        OkayLoadingDialog.getInstance().show(LibMiddleApplicationLogic.getInstance().getApp());
        AccountManager.getInstance().getKey(new HttpCallListener() {
            @Override
            public void onSuccess(Object result) {
                OkayKeyResponse keyResponse = (OkayKeyResponse) result;
                if (keyResponse == null) {
                    return;
                }
                // A non-zero ecode is overwritten on the response's own meta with 1001 and the
                // generic network message. ExceptionDisposition then receives those values instead
                // of the server's code and text.
                if (keyResponse.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    OkayBaseResponse.OkayMeta meta = keyResponse.meta;
                    meta.ecode = 1001;
                    meta.emsg = getResources().getString(R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(getContext(), keyResponse.meta);
                } else {
                    String key = keyResponse.data.key;
                    // A null or empty key is handled exactly like a server error, with the same
                    // rewritten meta.
                    if (key != null && key.length() > 0) {
                        addChild(keyResponse.data.key);
                    } else {
                        OkayLoadingDialog.getInstance().dismiss();
                        OkayBaseResponse.OkayMeta meta = keyResponse.meta;
                        meta.ecode = 1001;
                        meta.emsg = getResources().getString(R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(getContext(), keyResponse.meta);
                    }
                }
            }

            @Override
            public void onFailure(Object result) {
                OkayLoadingDialog.getInstance().dismiss();
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), getResources().getString(R.string.data_load_error_net));
            }
        });
    }

    /**
     * Reads both fields again when the key arrives, so edits made while getKey was pending are
     * what gets sent.
     */
    public void addChild(String key) {
        String child_account = studentAccountEdit.getText();
        String child_password = studentPasswordEdit.getText();
        AccountManager.getInstance().addChild(child_account, child_password, key, new HttpCallListener() {
            @Override
            public void onSuccess(Object result) {
                // Dismissed before any check, so every reply closes the dialog, including a null
                // one.
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse) result;
                if (response == null) {
                    return;
                }
                if (response.meta.ecode != 0) {
                    // Shows the server's own emsg, unlike the key step, which replaces it.
                    ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), response.meta.emsg);
                } else {
                    // The child is converted and stored on the current user before the listener
                    // runs, so the listener already sees the updated child list.
                    UserInfo.ChildInfosEntity childInfosEntity = TransferUserInfoUtil.getInstance().transChildEntity(response.data);
                    OkayUser.getInstance().addChild(childInfosEntity);
                    listener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Object result) {
                OkayLoadingDialog.getInstance().dismiss();
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), getResources().getString(R.string.data_load_error_net));
            }
        });
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setHttpListener(HttpCallListener listener) {
        this.listener = listener;
    }
}
