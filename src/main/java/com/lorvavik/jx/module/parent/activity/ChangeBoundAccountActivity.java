/*
 * Replaces the student bound to the current parent account with the student whose id arrives as
 * the "studentId" extra, then opens the "url" extra. The change button starts a fixed chain driven
 * by success callbacks: isChangeChild checks the new student, deleteChild unbinds the first child
 * held by OkayUser, getAddKey fetches a key, and addChild encrypts the typed password with that
 * key and posts the bind. childId is read once in initialize and used by deleteChild, while
 * urlChildId and mUrl come from the intent in onCreate. A shared loading dialog spans the whole
 * chain, and an app-bus subscription lets other code close the screen.
 */
package com.lorvavik.jx.module.parent.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.AddChildResponse;
import com.lorvavik.jx.libmiddle.common.entity.ChangeChildResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DesUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.common.widget.OkayGeneralDialog;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.TextChangedLinster;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

/**
 * 购买设备--绑定账号跳转界面
 */
@Router(path = "/parents/mine/changeboundaccountactivity")
public class ChangeBoundAccountActivity extends OkayBaseActivity implements View.OnClickListener, TextChangedLinster {

    /**
     * The change button is enabled only while this field has content; see textChanged.
     */
    private ClearEditTextWithText studentPasswordEdit;  // 学生密码输入
    private Button changeBtn;                           // 更换按钮
    /**
     * Shows childId, the student that will be unbound.
     */
    private TextView oldAccount;                        // 原始学生Id
    /**
     * Shows urlChildId, the student that will be bound in its place.
     */
    private TextView newAccount;                        // 要绑定的新的学生Id


    /**
     * Log标签
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * The empty initializer is replaced in onCreate by the "studentId" extra, which is null when
     * the intent lacks it.
     */
    private String urlChildId = "";     // URL中的科大id
    /**
     * Passed to goMailActivity once the new student has been added.
     */
    private String mUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initialize, which looks up views in this layout.
        setContentView(R.layout.activity_changebound_account);
        // Paired with the unregister in onDestroy so the bus drops this activity once it is
        // destroyed.
        AppBus.getInstance().register(this);
        urlChildId = getIntent().getStringExtra("studentId");
        mUrl = getIntent().getStringExtra("url");
        initTitleBar();
        setLeftBtnVisible(View.VISIBLE);
        setLeftBtnSecondVisiable(View.GONE);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    /**
     * Otto delivers BusEventMineData here. Type 1 finishes the screen, and any other type is
     * ignored.
     */
    @Subscribe
    public void setContent(BusEventMineData eventMineData) {
        if (eventMineData.type == 1) {
            // 退出程序时finish当前Activity
            finish();
        }
    }

    /**
     * 初始化UI和数据
     */
    private void initialize() {
        // Reads the first entry of OkayUser's child list, so the account must already have at
        // least one bound child or get(0) throws. This is the id deleteChild later removes.
        childId = OkayUser.getInstance().getChilds().get(0).childid;  // 获取当前账号下已绑定的学生Id
        studentPasswordEdit = (ClearEditTextWithText) findViewById(R.id.studentPassword);
        studentPasswordEdit.setTextChangedLinster(this);
        changeBtn = (Button) findViewById(R.id.changeBtn);
        changeBtn.setOnClickListener(this);
        oldAccount = (TextView) findViewById(R.id.oldAccount);
        // The leading space separates the id from the label text in the layout.
        oldAccount.setText(" " + childId);
        newAccount = (TextView) findViewById(R.id.newAcount);
        newAccount.setText(" " + urlChildId);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the change button is wired to this listener.
        if (id == R.id.changeBtn) {
            // 更换
            isChangeChild();
        }
    }

    /**
     * 头部右“我”点击事件
     */
    @Override
    protected void onTitleBarRightClick() {
        DispenseActivityController.skipActivity(this);
    }

    /**
     * 头部左x点击事件
     */
    @Override
    protected void onTitleBarLeftClick() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen directly.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }

        // Returns false for every key, so the event is still reported as unhandled.
        return false;
    }


    @Override
    public void textChanged(Editable s) {
        // The null check covers edits before initialize has assigned the field. The button follows
        // isHasContent, so an empty field disables the change action.
        if (studentPasswordEdit != null) {
            if (studentPasswordEdit.isHasContent()) {
                changeBtn.setEnabled(true);
            } else {
                changeBtn.setEnabled(false);
            }
        }
    }

    /*---------------------------------------删除当前学生-----------------------------------------------*/

    // 继续第一个学生不绑定家长则删除，否则不允许添加

    /**
     * 判断当前账户是否绑定过学生
     */
    private void isChangeChild() {

        // The loading dialog opened here stays up through the delete, key and add requests, and
        // each of those callbacks dismisses it.
        OkayLoadingDialog.getInstance().show(this);
        AccountManager.getInstance().isChangeChild(urlChildId, new HttpCallListener() {

            @Override
            public void onSuccess(Object object) {
                ChangeChildResponse response = (ChangeChildResponse) object;
                if (response == null)
                    return;

                if (response.meta.ecode == 0) {
                    // Result 1 means the new student can be bound, so the current child is deleted
                    // first. Any other result shows the bound-fail dialog and nothing is changed.
                    if (response.data.result == 1) {
                        //如果该账户当前绑定学生没有绑定过家长，则增加一个学生
                        deleteChild(childId);
                    } else {
                        OkayGeneralDialog.Builder builder = new OkayGeneralDialog.Builder(ChangeBoundAccountActivity.this);

                        String string = ParentApplicationLogic.getInstance().getApplication().getResources().getString(R.string.boundfail);
                        builder.setTitle(string);

                        string = ParentApplicationLogic.getInstance().getApplication().getResources().getString(R.string.boundhint);
                        // boundhint is used as a format string, and urlChildId fills its
                        // placeholder.
                        string = String.format(string, urlChildId);
                        builder.setMessage(string);

                        string = ParentApplicationLogic.getInstance().getApplication().getResources().getString(R.string.iknown);
                        builder.setPositiveButton(string, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming empties the whole AppManager activity stack, this
                                // screen included.
                                ChangeBoundAccountActivity.clearActivityToTabActitity();
                            }
                        });

                        Dialog mBoundDialog = builder.create();
                        mBoundDialog.show();
                        OkayLoadingDialog.getInstance().dismiss();
                    }
                } else {
                    OkayLoadingDialog.getInstance().dismiss();
                    // A non-zero ecode from the check ends the chain with the server's message.
                    ToastUtils.showMessage(ParentApplicationLogic.getInstance().getApplication(),
                            response.meta.emsg);
                }
            }

            @Override
            public void onFailure(Object object) {
            }
        });

    }

    /**
     * Pops the last tracked activity until AppManager reports none. Termination depends on
     * popActivity removing each activity it is given.
     */
    public static void clearActivityToTabActitity() {
        while (true) {
            Activity ac = AppManager.getAppManager().getLastActivity();
            if (ac == null)
                break;

            AppManager.getAppManager().popActivity(ac);
        }

    }

    /**
     * Set once in initialize from the first bound child and read by deleteChild.
     */
    private String childId = "";

    /**
     * 删除当前账号第一个学生
     */
    private void deleteChild(String studentId) {

        // If putParam throws, the stack trace is printed and the request is still posted with
        // whatever parameters were already set.
        RequestParams params = new RequestParams();
        try {

            params.putParam("studentid", studentId);
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posts to the delete-child endpoint built from BASE_URL and URL_DELETECHILD, sending the
        // current user's uid and token.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_DELETECHILD, params,
                new BaseHttpCallListener() {

                    @Override
                    public void onFailed(RequestError error) {
                        super.onFailed(error);
                        OkayLoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onSuccess(JSONObject json) {

                        OkayLoadingDialog.getInstance().dismiss();
                        String jsonString = json.toString();
                        // The raw JSON is re-parsed with fastjson into the common response type,
                        // and a null result ends the chain silently.
                        OkayBaseResponse responses = JSON.parseObject(jsonString, OkayBaseResponse.class);
                        if (responses == null)
                            return;

                        switch (responses.meta.ecode) {

                            // The server removed the child, so OkayUser's local child list is
                            // cleared to match before the new key is fetched.
                            case 0:    //成功
                                OkayUser.getInstance().clearChild();   //清除当前的学生的家长
                                getAddKey();    //获取秘钥，绑定学生
                                break;

                            // 40024 is treated as nothing to unbind. The chain continues to
                            // getAddKey without touching the local child list.
                            case 40024:   //此学生没有家长
                                getAddKey();    //获取秘钥，绑定学生
                                break;

                            // Any other code stops the chain before anything new is bound, leaving
                            // the old child in place.
                            default:
                                OkayLoadingDialog.getInstance().dismiss();
                                ToastUtils.showMessage(ChangeBoundAccountActivity.this, responses.meta.emsg);
                                break;
                        }
                    }
                });

    }

    /*---------------------------------------添加学生-----------------------------------------------*/

    /**
     * 获取秘钥
     */
    private void getAddKey() {
        // Reached only after deleteChild returned 0 or 40024.
        AccountManager.getInstance().getKey(new HttpCallListener() {
            @Override
            public void onSuccess(Object object) {
                OkayLoadingDialog.getInstance().dismiss();
                OkayKeyResponse response = (OkayKeyResponse) object;
                if (response == null)
                    return;

                if (response.meta.ecode == 0) {
                    // A null or empty key falls into the same error handling as a failed request.
                    if (response.data.key != null && response.data.key.length() > 0) {
                        addChild(response.data.key);
                    } else {
                        OkayLoadingDialog.getInstance().dismiss();
                        // The meta is rewritten to ecode 1001 with the network-error text so
                        // ExceptionDisposition shows one message for both failure branches.
                        response.meta.ecode = 1001;
                        response.meta.emsg = getResources().getString(R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(ChangeBoundAccountActivity.this, response.meta);
                    }
                } else {
                    OkayLoadingDialog.getInstance().dismiss();
                    response.meta.ecode = 1001;
                    response.meta.emsg = getResources().getString(R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(ChangeBoundAccountActivity.this, response.meta);
                }
            }

            @Override
            public void onFailure(Object object) {

            }
        });

    }


    /**
     * 添加学生
     */
    public void addChild(String key) {

        // The typed password is encrypted with DesUtil using the fetched key. If encrypt throws,
        // md5Pwd stays null and the request is still sent with that value.
        String password = studentPasswordEdit.getText();
        String md5Pwd = null;
        try {
            md5Pwd = DesUtil.encrypt(password, key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        // Exceptions from putParam are swallowed silently here, unlike in deleteChild.
        try {
            params.putParam("studentid", urlChildId);
            params.putParam("studentpwd", md5Pwd);
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
        } catch (Exception e) {
        }

        // The path is given as a literal string instead of a Urls field.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, "api/user/addchild", params, new BaseHttpCallListener() {

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                OkayLoadingDialog.getInstance().dismiss();

            }

            @Override
            public void onSuccess(JSONObject json) {
                OkayLoadingDialog.getInstance().dismiss();
                String jsonString = json.toString();
                // The JSON is parsed into AddChildResponse, whose data is added to OkayUser as is,
                // with no conversion step.
                AddChildResponse response = JSON.parseObject(jsonString, AddChildResponse.class);
                if (response == null)
                    return;

                // On success the new child is added locally, mUrl opens, and this screen finishes.
                if (response.meta.ecode == 0) {
                    OkayUser.getInstance().addChild(response.data);
                    //跳转到传入的链接
                    DispenseActivityController.goMailActivity(ChangeBoundAccountActivity.this, mUrl);
                    finish();

                } else {
                    // This request runs only after deleteChild has gone through, so on this branch
                    // the old child is already unbound and the new one was not added.
                    ToastUtils.showMessage(ParentApplicationLogic.getInstance().getApplication(), response.meta.emsg);
                }

            }
        });
    }

}
