/*
 * Links a student account to the signed-in user, starting from an account and password that the
 * user types in. Both edit fields report text changes back here, and the relation button is
 * enabled only while both have content. A click checks the password and asks AccountManager for a
 * key. The key is then passed, with the field values, into AccountManager.addChild. A successful
 * add stores the new child in OkayUser, then handleRelationResponse either closes the screen or
 * posts a login event and opens the tab screen.
 */
package com.lorvavik.jx.module.student.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvavik.android.okrouter.annotation.annotation.Router;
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
import com.lorvavik.jx.libmiddle.common.widget.RelationStudentView;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.TextChangedLinster;
import com.lorvavik.jx.module.student.R;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessEvent;
import com.lorvavik.jx.module.student.account.StudentLoginSuccessManager;

/*
 * 关联自己
 */
@Router(path = "/student/login/studentrelationmyselfactivity")
public class StudentRelationMyselfActivity extends OkayBaseActivity implements View.OnClickListener, TextChangedLinster {

    private final String TAG = this.getClass().getSimpleName();

    private ClearEditTextWithText studentAccountEdit;
    private ClearEditTextWithText studentPasswordEdit;
    private RelationStudentView relationStudentView;

    /*跳转行为，为1时关联成功后直接关闭页面*/
    private int jumpType;
    private Button relationBtn;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initView, because both look up views
        // inside it.
        setContentView(R.layout.activity_relation_myself);
        initTitleBar();
        initView();

        tvTitle = findViewById(R.id.title);
        tvTitle.setText(getResources().getText(R.string.login_relation_student_myself));
    }

    /**
     * Registers this activity as the text listener of both fields, so textChanged keeps the button
     * state current, and as the button's click listener.
     */
    public void initView() {
        studentAccountEdit = findViewById(R.id.studentAccount_parent);
        studentPasswordEdit = findViewById(R.id.studentPassword_parent);
        relationBtn = findViewById(R.id.btn_relation);

        studentAccountEdit.setTextChangedLinster(this);
        studentPasswordEdit.setTextChangedLinster(this);
        relationBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_relation) {
            // Dropping rapid repeat clicks keeps one tap from starting two chained getKey/addChild
            // request sequences.
            if (CommonUtils.isDoubleClick()) return;

            String studentAccount = studentAccountEdit.getText();
            String password = studentPasswordEdit.getText();
            try {
                // CheckUtil reports a bad password by throwing IllegalArgumentException. Its
                // message is shown as a toast, and the method returns before any network call.
                CheckUtil.checkPassword(password);
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), e.getMessage());
                return;
            }

            try {
                CheckUtil.checkPassword(password);
            } catch (IllegalArgumentException e) {
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), e.getMessage());
                return;
            }

            getKey();
        }
    }

    @Override
    public void textChanged(Editable s) {
        // Returns early while either field reference is still unset.
        if (studentAccountEdit == null || studentPasswordEdit == null) {
            return;
        }

        // Example: account filled but password empty gives a disabled button, and typing one
        // password character enables it.
        if (studentAccountEdit.isHasContent() && studentPasswordEdit.isHasContent()) {
            relationBtn.setEnabled(true);
        } else {
            relationBtn.setEnabled(false);
        }
    }

    /**
     * 获取key
     */
    private void getKey() {
        // The loading dialog opened here stays up across both requests. It is dismissed in the
        // error branches below or in addChild's callbacks.
        OkayLoadingDialog.getInstance().show(LibMiddleApplicationLogic.getInstance().getApp());
        AccountManager.getInstance()
                .getKey(new HttpCallListener() {
                    @Override
                    public void onSuccess(Object object) {
                        OkayKeyResponse keyResponse = (OkayKeyResponse) object;
                        if (keyResponse == null) return;
                        // A nonzero server code is replaced by 1001 and the generic network-error
                        // text before ExceptionDisposition handles it, so the server's own message
                        // is not shown.
                        if (keyResponse.meta.ecode != 0) {
                            OkayLoadingDialog.getInstance().dismiss();
                            keyResponse.meta.ecode = 1001;
                            keyResponse.meta.emsg = getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                            ExceptionDisposition.getInstance()
                                    .dispose(StudentRelationMyselfActivity.this, keyResponse.meta);
                        } else {
                            // Only a non-null, non-empty key moves on to addChild. An empty key is
                            // handled like a server error.
                            if (keyResponse.data.key != null && keyResponse.data.key.length() > 0) {
                                addChild(keyResponse.data.key);
                            } else {
                                OkayLoadingDialog.getInstance().dismiss();
                                keyResponse.meta.ecode = 1001;
                                keyResponse.meta.emsg = getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                                ExceptionDisposition.getInstance()
                                        .dispose(StudentRelationMyselfActivity.this, keyResponse.meta);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        OkayLoadingDialog.getInstance().dismiss();
                        ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net));
                    }
                });
    }

    /**
     * 获取key后添加孩子
     *
     * @param key
     */
    public void addChild(String key) {
        // The fields are read again when the key arrives, so addChild sends whatever they hold at
        // that moment.
        String account = studentAccountEdit.getText();
        String password = studentPasswordEdit.getText();

        AccountManager.getInstance()
                .addChild(account, password, key, new HttpCallListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // Dismissing first closes the dialog on every outcome of this callback,
                        // including a null response.
                        OkayLoadingDialog.getInstance().dismiss();
                        CreateStuResponse addChildResponse = (CreateStuResponse) object;
                        if (addChildResponse == null) return;
                        if (addChildResponse.meta.ecode != 0) {
                            ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), addChildResponse.meta.emsg);
                        } else {
                            // The response data is converted and added to OkayUser before
                            // handleRelationResponse runs, so the child is stored on both of its
                            // branches.
                            UserInfo.ChildInfosEntity childInfosEntity =
                                    TransferUserInfoUtil.getInstance().transChildEntity(addChildResponse.data);
                            OkayUser.getInstance().addChild(childInfosEntity);
                            handleRelationResponse(addChildResponse);
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        OkayLoadingDialog.getInstance().dismiss();
                    }
                });

    }

    /**
     * 处理添加孩子的回调
     */
    public void handleRelationResponse(Object o) {
        CreateStuResponse addChildResponse = (CreateStuResponse) o;
        if (o == null) {
            return;
        }

        // A jumpType of 1 just closes the screen. Any other value converts the student to a
        // UserInfo, posts it on AppBus and opens the tab screen. The success toast is shown on
        // that branch even when the conversion returns null.
        if (1 == jumpType) {
            finish();
        } else {
            UserInfo userInfo = TransferUserInfoUtil.getInstance().transStudentToUserInfo(addChildResponse.data);
            if (userInfo != null) {
                StudentLoginSuccessEvent studentLoginSuccessEvent = new StudentLoginSuccessEvent(0, "", userInfo);
                AppBus.getInstance().post(studentLoginSuccessEvent);
                StudentLoginSuccessManager.getInstance().goToTabActivity(this);
            }
            ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), getResources().getString(com.lorvavik.jx.libmiddle.R.string.relation_ok));
        }
    }
}
