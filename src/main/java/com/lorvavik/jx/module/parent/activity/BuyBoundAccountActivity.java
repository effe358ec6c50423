/*
 * Lets a parent bind the student whose id arrives in the launching intent as "studentId" by typing
 * that student's password, then opens the intent's "url". The bind button starts a fixed chain of
 * requests: isChangeChild asks whether the student can be bound, getAddKey fetches a key, and
 * addChild sends the id, password and key. Each step runs only from the success callback of the
 * step before it. A shared loading dialog is shown when the chain starts and dismissed from the
 * callbacks. An app-bus subscription lets other code close this screen.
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

import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.TransferUserInfoUtil;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.CreateStuResponse;
import com.lorvavik.jx.libmiddle.common.entity.ChangeChildResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayKeyResponse;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.common.widget.OkayGeneralDialog;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.TextChangedLinster;
import com.lorvavik.jx.libmiddle.controller.DispenseActivityController;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.squareup.otto.Subscribe;

/**
 * 购买设备--绑定账号跳转界面
 */
@Router(path = "/parents/mine/buyboundaccountactivity")
public class BuyBoundAccountActivity extends OkayBaseActivity implements View.OnClickListener, TextChangedLinster {

    /**
     * Its content controls whether bindBtn is enabled, through textChanged, and its text is read
     * only when addChild runs.
     */
    private ClearEditTextWithText studentPasswordEdit;      // 学生密码输入
    private Button bindBtn;                                 // 绑定按钮
    /**
     * The empty initializer is replaced in onCreate by the "studentId" extra, which is null when
     * the intent does not carry it.
     */
    private String urlChildId = "";     // URL中的科大id
    private TextView tv_urlChildId;     // 显示通过URL传过来的账号
    private TextView tv_goBuy;          // 去购买

    /**
     * Destination handed to goMailActivity, both from the "go buy" link and after a successful
     * bind.
     */
    private String mUrl = null;

    /**
     * Log标签
     */
    private final String TAG = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize runs, because initialize looks up its views by
        // id.
        setContentView(R.layout.activity_buybound_account);
        // Paired with the unregister in onDestroy, so the bus stops delivering events to this
        // activity once it is destroyed.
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
     * Otto calls this for each posted BusEventMineData. Only type 1 closes the screen, and every
     * other type is ignored.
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
        tv_urlChildId = (TextView) findViewById(R.id.tv_urlChildId);
        // The label resource is followed directly by the raw id. A missing extra therefore shows
        // as the text "null", because string concatenation renders null that way.
        tv_urlChildId.setText(getApplicationContext().getResources().getString(R.string.studentAccount) + urlChildId);
        studentPasswordEdit = (ClearEditTextWithText) findViewById(R.id.studentPassword);
        // Registering this activity makes textChanged run on every edit, which is the only place
        // bindBtn is enabled or disabled.
        studentPasswordEdit.setTextChangedLinster(this);
        bindBtn = (Button) findViewById(R.id.bindBtn);
        bindBtn.setOnClickListener(this);
        tv_goBuy = (TextView) findViewById(R.id.tv_goBuy);
        tv_goBuy.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bindBtn) {
            // 绑定
            isChangeChild();
        } else if (id == R.id.tv_goBuy) {
            // Opens the purchase page for mUrl without binding anything.
            DispenseActivityController.goMailActivity(this, mUrl);
        }
    }

    /**
     * 头部右“我”点击事件
     */
    @Override
    protected void onTitleBarRightClick() {
        // The base class routes the title bar's right button here, and the actual navigation is
        // left to DispenseActivityController.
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

        // Back finishes the screen directly instead of going through the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }

        // Returns false for every key, Back included, so the event is still reported as unhandled.
        return false;
    }


    @Override
    public void textChanged(Editable s) {
        // The null check covers edits that arrive before initialize has assigned the field.
        // Example: clearing the last character makes isHasContent false and disables bindBtn, so
        // an empty password cannot start the chain from this button.
        if (studentPasswordEdit != null) {
            if (studentPasswordEdit.isHasContent()) {
                bindBtn.setEnabled(true);
            } else {
                bindBtn.setEnabled(false);
            }
        }
    }


    /**
     * 判断当前账户是否绑定过学生
     */
    private void isChangeChild() {
        // Step one of the chain. The loading dialog opened here is dismissed as soon as this
        // response arrives.
        OkayLoadingDialog.getInstance().show(this);
        AccountManager.getInstance().isChangeChild(urlChildId, new HttpCallListener() {

            @Override
            public void onSuccess(Object object) {
                OkayLoadingDialog.getInstance().dismiss();
                ChangeChildResponse response = (ChangeChildResponse) object;
                if (response == null)
                    return;

                // ecode 0 means the check itself succeeded. data.result then decides: 1 continues
                // to getAddKey, and any other value shows the bound-fail dialog.
                if (response.meta.ecode == 0) {
                    if (response.data.result == 1) {
                        //如果该账户当前绑定学生没有绑定过家长，则增加一个学生
                        getAddKey();
                    } else {
                        OkayLoadingDialog.getInstance().dismiss();
                        OkayGeneralDialog.Builder builder = new OkayGeneralDialog.Builder(BuyBoundAccountActivity.this);
                        String string = ParentApplicationLogic.getInstance().getApplication().getResources().getString(R.string.boundfail);
                        builder.setTitle(string);
                        // getString with a format argument inserts urlChildId into the boundhint
                        // text.
                        string = ParentApplicationLogic.getInstance().getApplication().getResources().getString(R.string.boundhint, urlChildId);
                        builder.setMessage(string);
                        string = ParentApplicationLogic.getInstance().getApplication().getResources().getString(R.string.iknown);

                        builder.setPositiveButton(string, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming the dialog empties the whole activity stack tracked
                                // by AppManager, this screen included.
                                BuyBoundAccountActivity.clearActivityToTabActitity();
                            }
                        });

                        Dialog mBoundDialog = builder.create();
                        mBoundDialog.show();
                    }
                } else {
                    OkayLoadingDialog.getInstance().dismiss();
                    // For a non-zero ecode, the server's emsg is shown as a toast and the chain
                    // stops.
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
     * Repeatedly takes the last activity tracked by AppManager and pops it. The loop ends only
     * when getLastActivity returns null, so it relies on popActivity removing the activity it is
     * given.
     */
    public static void clearActivityToTabActitity() {
        while (true) {
            Activity ac = AppManager.getAppManager().getLastActivity();
            if (ac == null)
                break;

            AppManager.getAppManager().popActivity(ac);
        }

    }

    /*---------------------------------------添加学生-----------------------------------------------*/

    /**
     * 获取加密秘钥
     */
    private void getAddKey() {
        // Step two, reached only when isChangeChild reported result 1.
        AccountManager.getInstance().getKey(new HttpCallListener() {

            @Override
            public void onSuccess(Object object) {
                OkayLoadingDialog.getInstance().dismiss();
                OkayKeyResponse response = (OkayKeyResponse) object;
                if (response == null)
                    return;

                if (response.meta.ecode == 0) {
                    // A null or empty key is handled the same way as a failed request.
                    if (response.data.key != null && response.data.key.length() > 0) {
                        addChild(response.data.key);
                    } else {
                        OkayLoadingDialog.getInstance().dismiss();
                        // The received meta is rewritten with ecode 1001 and the network-error
                        // text before it is handed to ExceptionDisposition, so both failure
                        // branches show the same error.
                        response.meta.ecode = 1001;
                        response.meta.emsg = getResources().getString(R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(BuyBoundAccountActivity.this, response.meta);
                    }
                } else {
                    OkayLoadingDialog.getInstance().dismiss();
                    response.meta.ecode = 1001;
                    response.meta.emsg = getResources().getString(R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(BuyBoundAccountActivity.this, response.meta);
                }
            }

            @Override
            public void onFailure(Object object) {
            }
        });

    }

    /**
     * 添加学生
     *
     * @param key 加密秘钥
     */
    private void addChild(String key) {
        // The id from the intent and the password exactly as typed are passed together with the
        // key. Any processing of them is left to AccountManager.addChild.
        String childId = urlChildId;
        String password = studentPasswordEdit.getText();
        AccountManager.getInstance().addChild(childId, password, key, new HttpCallListener() {
            @Override
            public void onSuccess(Object object) {
                OkayLoadingDialog.getInstance().dismiss();
                CreateStuResponse response = (CreateStuResponse) object;
                if (response == null)
                    return;

                if (response.meta.ecode == 0) {
                    ToastUtils.showMessage(ParentApplicationLogic.getInstance().getApplication(),
                            getResources().getString(R.string.bind_ok));
                    // The returned student entity is converted and added to OkayUser's children.
                    // Then mUrl opens and this screen finishes, so Back does not return to the
                    // bind form.
                    OkayUser.getInstance().addChild(TransferUserInfoUtil.getInstance().transChildEntity(response.data));
                    DispenseActivityController.goMailActivity(BuyBoundAccountActivity.this, mUrl);
                    finish();
                } else {
                    // The server's message is shown, and the screen stays open so the user can
                    // correct the password and try again.
                    ToastUtils.showMessage(ParentApplicationLogic.getInstance().getApplication(), response.meta.emsg);
                }
            }

            @Override
            public void onFailure(Object object) {
            }
        });
    }
}
