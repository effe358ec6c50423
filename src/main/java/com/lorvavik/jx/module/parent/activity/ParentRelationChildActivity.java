/*
 * Provides the screen where a parent links an existing child account by typing the child's account
 * name and password. The relation button is enabled only while both fields hold text. Tapping it
 * checks the password, shows a loading dialog and requests a key from AccountManager. The key and
 * the typed credentials then go to AccountManager.addChild. On success the child is added to the
 * OkayUser singleton, an AppBus event chosen by jumpType is posted and the screen finishes. A
 * separate text link routes to the child registration screen, and the GetActivityInterface getters
 * return fixed values for this page.
 */
package com.lorvavik.jx.module.parent.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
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
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.common.widget.OkayTitleBar;
import com.lorvavik.jx.libmiddle.eventdata.BindChildEvent;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;

/**
 * 家长端关联孩子页面
 */
@Router(path = "/parents/login/parentrelationchildactivity")
public class ParentRelationChildActivity extends OkayBaseActivity implements GetActivityInterface, View.OnClickListener {
    private final String TAG = ParentRelationChildActivity.class.getSimpleName();

    private RelativeLayout rlBottomRegister;
    private TextView tvCreateChild;
    private Button relationBtn;
    private TextField1 tfAccount;
    private TextField1 tfPwd;
    // 跳转类型
    private int jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation_child);
        // The extra defaults to 0 when the caller sets none; 0 selects the explicit back handling
        // below, while 1 and 2 change which event handleRelationResponse posts.
        jumpType = getIntent().getIntExtra("jumpType", 0);

        initTitleBar();
        // Must follow setContentView, since initView looks up its views in this layout.
        initView();
        // Only for jumpType 0 is the title bar's left button wired to finish(); for any other
        // value the title bar keeps its existing behaviour.
        if (jumpType == 0) {
            titleBar.setiBarLeftClick(new OkayTitleBar.IBarLeftClick() {
                @Override
                public void onLeftBtn(View view) {
                    finish();
                }

                @Override
                public void onLeftBtnSecond(View view) {

                }
            });
        }
        tvCreateChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates with request code 0 and an empty arrival callback; this screen is not
                // finished, so it stays beneath the registration screen.
                OkRouter.getInstance().build("/parents/login/parentregisterstuactivity").navigation(ParentRelationChildActivity.this, 0, new NavCallback() {

                    @Override
                    public void onArrival(Postcard postcard) {

                    }
                });
            }
        });
    }

    /**
     * 关联孩子后的回调
     *
     * @param obj 该变量可能为null
     */
    public void handleRelationResponse(Object obj) {
        // obj must be a CreateStuResponse or null, since any other type makes this cast throw; a
        // null response returns and leaves the screen open.
        CreateStuResponse res = (CreateStuResponse) obj;
        if (res == null) {
            return;
        }
        // For jumpType 1 or 2, BusEventMineData with code 10 and no payload is posted and the
        // screen closes without a toast; any other value, including the default 0, posts
        // BindChildEvent, closes, and shows the success toast.
        if ((1 == jumpType) || (2 == jumpType)) {
            AppBus.getInstance().post(new BusEventMineData(10, null));
            finish();
        } else {
            AppBus.getInstance().post(new BindChildEvent());
            finish();
            // The toast uses the application context, so it remains valid after finish() has been
            // called on this activity.
            ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), getResources().getString(com.lorvavik.jx.libmiddle.R.string.relation_ok));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void initView() {
        rlBottomRegister = findViewById(R.id.rl_bottom_register);
        tvCreateChild = findViewById(R.id.tv_create_child);
        relationBtn = findViewById(R.id.btn_relation);
        tfAccount = findViewById(R.id.tf_account);
        tfPwd = findViewById(R.id.tf_pwd);
        // Listeners are attached only after all five fields are bound, because initListener and
        // its watchers dereference them.
        initListener();
        updateBottomRegister(jumpType);
    }

    public void updateBottomRegister(int jumpType) {
    }

    private void initListener() {
        relationBtn.setOnClickListener(this);
        // Both watchers call handleLoginButton on every edit, so the button follows the combined
        // state of the two fields.
        tfAccount.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tfPwd.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void handleLoginButton() {
        // For example, account "abc" with an empty password disables the button, and typing one
        // password character enables it; before the first edit the button keeps its layout state.
        if (tfPwd.getInput().getText().length() > 0 && tfAccount.getInput().getText().length() > 0) {
            relationBtn.setEnabled(true);
        } else {
            relationBtn.setEnabled(false);
        }
    }


    @Override
    public String getTag() {
        // Returns the hash code of the simple class name as a decimal string, so every instance
        // reports the same tag.
        return ParentRelationChildActivity.class.getSimpleName().hashCode() + "";
    }

    @Override
    public String getUid() {
        return OkayUser.getInstance().getUserId();
    }

    @Override
    public void onClick(View v) {
        // Only the relation button is routed here; tvCreateChild has its own listener set in
        // onCreate.
        if (v.getId() == R.id.btn_relation) {
            tfAccount.getInput().getText().toString();
            String pwd = tfPwd.getInput().getText().toString();

            try {
                // An invalid password makes CheckUtil throw IllegalArgumentException; its message
                // is shown as a toast and no request is sent.
                CheckUtil.checkChildPassword(pwd);
            } catch (IllegalArgumentException error) {
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), error.getMessage());
                return;
            }
            getKey();
        }
    }

    private void getKey() {
        // The dialog covers both requests: error paths here dismiss it, but on a valid key it
        // stays open until addChild's callback dismisses it.
        OkayLoadingDialog.getInstance().show(LibMiddleApplicationLogic.getInstance().getApp());
        AccountManager.getInstance().getKey(new HttpCallListener() {
            @Override
            public void onSuccess(Object object) {
                OkayKeyResponse response = (OkayKeyResponse) object;
                if (response == null) {
                    return;
                }
                // A non-zero server code is replaced with 1001 and the generic network error text
                // before ExceptionDisposition handles it, so the server's own message is not
                // shown.
                if (response.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    response.meta.ecode = 1001;
                    response.meta.emsg = getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                    ExceptionDisposition.getInstance().dispose(ParentRelationChildActivity.this, response.meta);
                } else {
                    String key = response.data.key;
                    // A null or empty key takes the same generic error path as a non-zero code.
                    if (key == null || key.length() <= 0) {
                        OkayLoadingDialog.getInstance().dismiss();
                        response.meta.ecode = 1001;
                        response.meta.emsg = getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net);
                        ExceptionDisposition.getInstance().dispose(ParentRelationChildActivity.this, response.meta);
                    } else {
                        // The dialog is left open here, since addChild dismisses it when the
                        // second request returns.
                        ParentRelationChildActivity.this.addChild(response.data.key);
                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                OkayLoadingDialog.getInstance().dismiss();
                ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(),
                        getResources().getString(com.lorvavik.jx.libmiddle.R.string.data_load_error_net));
            }
        });
    }

    public void addChild(String key){
        // Credentials are read again at this point, so the values sent are whatever the fields
        // hold once the key has arrived.
        String userName = tfAccount.getInput().getText().toString();
        String pwd = tfPwd.getInput().getText().toString();
        AccountManager.getInstance().addChild(userName, pwd, key, new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                final CreateStuResponse response = (CreateStuResponse) o;
                if (response == null) {
                    return;
                }
                if (response.meta.ecode != 0) {
                    // Unlike getKey, a server error here shows the server's own message.
                    ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), response.meta.emsg);
                } else {
                    // The child is stored in OkayUser before handleRelationResponse runs, so the
                    // local user already holds the new child when the bus event is posted.
                    UserInfo.ChildInfosEntity entity = TransferUserInfoUtil.getInstance().transChildEntity(response.data);
                    OkayUser.getInstance().addChild(entity);
                    handleRelationResponse(response);
                }
            }

            @Override
            public void onFailure(Object o) {
                // Failure only closes the dialog; the screen stays open with the typed values so
                // the button can be tapped again.
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * This getter and the ones below return constants for GetActivityInterface and read no
     * instance state, so each call gives the same result.
     */
    @Override
    public String getActivityUrl() {
        return "e_b_c_p_p";
    }

    @Override
    public String getDesc() {
        return "\u5bb6\u957f\u7aef\u5173\u8054\u5b69\u5b50\u9875\u9762";
    }

    @Override
    public String getMoudle() {
        return "e_l_p_m";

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
    public int getRole() {
        return 0;
    }

    @Override
    public String getSource() {
        return "app";
    }
}
