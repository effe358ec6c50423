/*
 * Binds a phone number to a WeChat account. The account's profile arrives as a JSON string in the
 * "data" intent extra; this screen shows its avatar and enables the next button only when the
 * input lengths are right. Tapping the code field's text checks the phone, then asks the server
 * whether the number is registered; that answer sets isReg and, where allowed, requests an SMS
 * code, keeps its traceno and starts a 60-second countdown. The next button has the server check
 * the code, then either binds the phone to the WeChat openid and unionid and logs in, or routes to
 * the verify screen. A RESULT_OK from any child screen closes this one with RESULT_OK.
 */
package com.lorvavik.jx.module.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.annotation.annotation.Router;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.ModifyLogoResponse;
import com.lorvavik.jx.libmiddle.common.entity.OkayLoginResponseOld;
import com.lorvavik.jx.libmiddle.common.entity.PictoQiniuResponse;
import com.lorvavik.jx.libmiddle.common.entity.VerifyNumResponse;
import com.lorvavik.jx.libmiddle.common.entity.VerifyPhoneResponse;
import com.lorvavik.jx.libmiddle.common.entity.WXUserinfoResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.CheckUtil;
import com.lorvavik.jx.libmiddle.common.utils.glide.GlideCircleTransform;
import com.lorvavik.jx.libmiddle.common.widget.clearedit.ClearEditTextWithText;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.libmiddle.login.LoginController;
import com.lorvavik.jx.module.parent.R;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;
import com.lorvavik.ui.resouces.ui.textfield.TextField1;
import com.lorvavik.ui.resouces.ui.textfield.TextFieldVerifyCode;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Opened through the router path. Callers pass the WeChat user JSON as the "data" extra, which
 * initialize parses at once.
 */
@Router(path = "/parents/mine/boundphoneactivity")
public class BoundPhoneActivity extends OkayBaseActivity implements View.OnClickListener {
    private static final String TAG = "BoundPhoneActivity";
    /**
     * Set in initialize and used as the context for toasts shown from network callbacks.
     */
    public Activity mContext;
    private Button nextBtn;
    private ClearEditTextWithText userVerifyCode;
    private ClearEditTextWithText phoneEdit;
    private TextField1 tfPhone;
    private TextFieldVerifyCode tfvCode;
    private ImageView mLogo;
    private int requestCode = -1;
    /**
     * Raw WeChat user JSON from the intent. It is parsed again into WXUserinfoResponse wherever
     * openid, unionid or headimgurl are needed, rather than kept as an object.
     */
    private String mData = null;
    private static final int UPDATE_TV = 1;
    /**
     * True while the code field's countdown runs, so phone edits cannot make the get-code text
     * active again mid-countdown; the countdown's end callback clears it.
     */
    private boolean isCountDown;
    /**
     * Chosen by verifyPhone from the server's registerphone value: true (case 2) makes next bind
     * the phone and log in here, false (case 0) sends the user on to the verify screen.
     */
    private boolean isReg = false;
    private final java.util.Timer timer = new java.util.Timer();
    private TimerTask task;
    /**
     * Server token stored by a code request whose ecode is 0; next validates it and sends it with
     * the phone and code to verification and binding.
     */
    private String traceno;
    private int num = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        Intent in = getIntent();
        // Must be read before initialize, which parses it straight away for the avatar.
        mData = in.getStringExtra("data");
        initTitleBar();
        initialize();
    }

    private void initialize() {
        mContext = this;
        nextBtn = (Button) this.findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        mLogo = (ImageView) this.findViewById(R.id.my_logo);
        WXUserinfoResponse infoRespone = JSON.parseObject(mData, WXUserinfoResponse.class);
        // A missing or empty headimgurl falls back to the bundled default head image; both
        // branches crop the image to a circle.
        if (infoRespone.headimgurl != null && infoRespone.headimgurl.length() > 0) {
            Glide.with(this).load(infoRespone.headimgurl).placeholder(R.mipmap.img_head)
                .transform(new GlideCircleTransform(this)).into(mLogo);
        } else {
            Glide.with(this).load(R.mipmap.img_head)
                .transform(new GlideCircleTransform(this)).into(mLogo);
        }
        tfPhone = findViewById(R.id.tf_phone);
        tfvCode = findViewById(R.id.tfv_code);
        initListener();
    }

    private void initListener() {
        // Each phone edit re-evaluates both the get-code text state and the next button, since
        // both depend on the phone being 11 characters long.
        tfPhone.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                phoneUpdateVeryCode();
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tfvCode.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                handleLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Tapping the code field's text is the only place a code request starts. A phone rejected
        // by CheckUtil.checkPhone shows the exception's message and stops; otherwise isReg is
        // reset and verifyPhone decides whether a code may be sent.
        tfvCode.setTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = "";
                try {
                    phone = tfPhone.getText();
                    CheckUtil.checkPhone(phone);
                } catch (IllegalArgumentException e) {
                    ToastUtils.showMessage(BoundPhoneActivity.this, e.getMessage());
                    return;
                }
                isReg = false;
                verifyPhone(null);
            }
        });
    }

    /**
     * Only the length is checked here: 10 digits makes the get-code text negative, while 11 makes
     * it active unless a countdown is running.
     */
    private void phoneUpdateVeryCode() {
        String phone = tfPhone.getInput().getText().toString();
        if (phone == null || phone.length() != 11) {
            tfvCode.setTextNegative();
        } else {
            if (!isCountDown) {
                tfvCode.setTextActive();
            }
        }
    }

    /**
     * Runs when the countdown ends. Unlike phoneUpdateVeryCode it ignores isCountDown, which its
     * caller clears just after this; with a phone of the wrong length it also restores the label
     * to the initial prompt.
     */
    private void veryCodeEnd() {
        String phone = tfPhone.getInput().getText().toString();
        if (phone == null || phone.length() != 11) {
            tfvCode.setTextNegative();
            tfvCode.setRightText("获取验证码");
        } else {
            tfvCode.setTextActive();
        }
    }

    private void handleLoginButton() {
        // Next is enabled only for a code of exactly 4 characters and a phone of exactly 11; for
        // example, 11 and 3 keeps it disabled. The content itself is validated later in next.
        if (tfvCode.getInput().getText().length() == 4 && tfPhone.getInput().getText().length() == 11) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onTitleBarRightClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nextBtn) {
            next();
        } else if (id == R.id.tv_login) {
            // Opens the login screen through the router. Once it has arrived, this screen reports
            // RESULT_OK and finishes, so its own caller sees success too.
            OkRouter.getInstance().build("/parents/mine/loginactivity").navigation(this, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    BoundPhoneActivity.this.setResult(Activity.RESULT_OK);
                    BoundPhoneActivity.this.finish();
                }
            });
        }
    }

    /**
     * Reads both fields again instead of trusting the button state. traceno is set only by
     * getVerifyCode, and it is validated together with the typed inputs before any request is
     * sent; a failed check shows the exception's message and sends nothing.
     */
    public void next() {
        String phone = tfPhone.getInput().getText().toString();
        String code = tfvCode.getInput().getText().toString();
        try {
            CheckUtil.checkPhone(phone);
            CheckUtil.checkVerifyCode(code);
            CheckUtil.checkTraceno(traceno);
        } catch (IllegalArgumentException e) {
            ToastUtils.showMessage(this, e.getMessage());
            return;
        }
        OkayLoadingDialog.getInstance().show(this);
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("phone", phone);
            requestParams.putParam("code", code);
            requestParams.putParam("traceno", traceno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-zero ecode shows the server message using the application context. Zero goes on to
        // setTimerTask and then to one of two paths chosen by isReg.
        AccountManager.getInstance().checkverificationcode(phone, code, traceno, new HttpCallListener() {
            @Override
            public void onSuccess(Object responeData) {
                OkayLoadingDialog.getInstance().dismiss();
                OkayBaseResponse checkVerAudioNumResponse = (OkayBaseResponse) responeData;
                if (checkVerAudioNumResponse == null) {
                    return;
                }
                if (checkVerAudioNumResponse.meta.ecode != 0) {
                    ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), checkVerAudioNumResponse.meta.emsg);
                } else {
                    // Cancels the pending task and the shared Timer first; a cancelled
                    // java.util.Timer accepts no further tasks.
                    setTimerTask();
                    if (isReg) {
                        // The binding path parses mData again to get openid and unionid, then
                        // hands them with the verified phone, traceno and code to boundPhone.
                        WXUserinfoResponse wxre = JSON.parseObject(mData, WXUserinfoResponse.class);
                        boundPhone(phone, traceno, code, wxre);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("phoneNumber", phone);
                        bundle.putString("code", code);
                        bundle.putString("traceno", traceno);
                        bundle.putString("data", mData);
                        bundle.putString("type", "wx_register");
                        // Uses request code 1 and passes along everything verified here plus the
                        // original WeChat data; a RESULT_OK coming back is handled in
                        // onActivityResult.
                        OkRouter.getInstance().build("/parents/mine/verifyactivity").with(bundle).navigation(BoundPhoneActivity.this, 1);
                    }
                }
            }

            @Override
            public void onFailure(Object errorData) {
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void verifyPhone(String code) {
        String phone = tfPhone.getInput().getText().toString();
        OkayLoadingDialog.getInstance().show(this);
        // Sends the phone with type "1"; the response's registerphone value picks the flow.
        AccountManager.getInstance().verifyphone(phone, "1", new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
                VerifyPhoneResponse vgre = (VerifyPhoneResponse) o;
                if (vgre.meta.ecode != 0) {
                    ToastUtils.showMessage(BoundPhoneActivity.this, vgre.meta.emsg);
                } else {
                    // Cases 0 and 2 both request a code and differ only in isReg. Case 1 means the
                    // phone already belongs to another WeChat account, so no code is sent. Other
                    // values do nothing.
                    switch (vgre.data.registerphone) {
                        case 0:
                            // 走 wx_register 微信注册流程
                            isReg = false;
                            getVerifyCode(phone);
                            break;
                        case 1:
                            ToastUtils.showMessage(BoundPhoneActivity.this, "已授权其他微信，请更换手机号");
                            break;
                        case 2:
                            // 绑定手机号后微信登录
                            getVerifyCode(phone);
                            // isReg is read only in next, after the code has been verified, so
                            // setting it after starting the request still takes effect.
                            isReg = true;
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("phone", phone);
            requestParams.putParam("type", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts phone, traceno, code, openid and unionid to the bind endpoint. The loading dialog
     * shown here is dismissed on failure or on a non-zero ecode; on success it stays up through
     * wxlogin, which dismisses it.
     */
    private void boundPhone(String phone, String atraceno, String code, WXUserinfoResponse wxre) {
        OkayLoadingDialog.getInstance().show(this);
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("phone", phone);
            requestParams.putParam("traceno", atraceno);
            requestParams.putParam("code", code);
            requestParams.putParam("openid", wxre.openid);
            requestParams.putParam("unionid", wxre.unionid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_WXBINDUSER, requestParams, new BaseHttpCallListener() {

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                OkayLoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                String data = response.toString();
                OkayBaseResponse ver = JSON.parseObject(data, OkayBaseResponse.class);
                if (ver == null) {
                    return;
                }
                if (ver.meta.ecode != 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    ToastUtils.showMessage(mContext, ver.meta.emsg);
                } else {
                    wxlogin(JSON.parseObject(mData, WXUserinfoResponse.class));
                }
            }

        });
    }

    /**
     * Requests the SMS code for the phone; the response decides whether a new traceno is stored
     * and whether the countdown starts.
     */
    private void getVerifyCode(String phone) {
        AccountManager.getInstance().getVerifyCode(phone, new HttpCallListener() {
            @Override
            public void onSuccess(Object o) {
                VerifyNumResponse vgre = (VerifyNumResponse) o;
                if (vgre == null) {
                    return;
                }
                // Only ecode 0 stores a new traceno; any code other than 0 and 40014 shows the
                // server message and starts no countdown.
                switch (vgre.meta.ecode) {
                    case 0:
                        traceno = vgre.data.traceno;
                        break;
                    case 40014:
                        // 不更新 traceno，仍开始倒计时
                        break;
                    default:
                        ToastUtils.showMessage(mContext, vgre.meta.emsg);
                        return;
                }
                ToastUtils.showMessage(mContext, getResources().getString(R.string.code_ok));
                // Counts down 60 seconds. The end callback resets the text through veryCodeEnd and
                // then clears isCountDown, which is set true right after the countdown starts.
                tfvCode.startCountDown(60, new Runnable() {
                    @Override
                    public void run() {
                        veryCodeEnd();
                        isCountDown = false;
                    }
                });
                isCountDown = true;
            }

            @Override
            public void onFailure(Object o) {
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }

    /**
     * Logs in with the WeChat openid and unionid once binding has succeeded, and dismisses the
     * dialog left open by boundPhone.
     */
    private void wxlogin(WXUserinfoResponse wxre) {
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("openid", wxre.openid);
            requestParams.putParam("unionid", wxre.unionid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_WXLOGIN, requestParams, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                OkayLoadingDialog.getInstance().dismiss();
            }

            @Override
            public void onSuccess(JSONObject response) {
                OkayLoadingDialog.getInstance().dismiss();
                String json = response.toString();
                OkayLoginResponseOld pgre = JSON.parseObject(json, OkayLoginResponseOld.class);
                if (pgre == null) {
                    return;
                }
                if (pgre.meta.ecode == 0) {
                    OkayLoadingDialog.getInstance().dismiss();
                    if (pgre.data != null) {
                        // When the server has no avatar for the user, the WeChat head image is
                        // uploaded on a new thread; loginOk runs without waiting for it.
                        if (pgre.data.avatarurl == null || pgre.data.avatarurl.length() == 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    updateLogo();
                                }
                            }).start();
                        }
                        // Hands over the user data with only a weak reference to this activity.
                        LoginController.loginOk(new WeakReference<Context>(BoundPhoneActivity.this), pgre.data);

                    }
                }
            }
        });
    }

    /**
     * Runs on the thread started by wxlogin. Nothing is sent when mData parses to null or has no
     * headimgurl. Otherwise the WeChat image URL goes to the upload endpoint, and an ecode of 0
     * passes the returned avatarurl to modifyLogo.
     */
    private void updateLogo() {
        WXUserinfoResponse infoRespone = JSON.parseObject(mData, WXUserinfoResponse.class);
        if (infoRespone == null) {
            return;
        }
        if (infoRespone.headimgurl == null || infoRespone.headimgurl.length() == 0) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("wxavatarurl", infoRespone.headimgurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_PICTOQINIU, requestParams, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                String data = response.toString();
                PictoQiniuResponse mmp = JSON.parseObject(data, PictoQiniuResponse.class);
                if (mmp == null) {
                    return;
                }
                if (mmp.meta.ecode == 0) {
                    modifyLogo(mmp.data.avatarurl);
                }
            }

        });
    }

    /**
     * Sends the current OkayUser uid and token with the new avatar URL. On ecode 0 the cached
     * UserInfo takes the server's avatar, is saved back with setUser, and a BusEventMineData
     * carrying the URL is posted on AppBus so listeners can refresh.
     */
    private void modifyLogo(String logourl) {
        RequestParams requestParams = new RequestParams();
        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
            requestParams.putParam("avatar", logourl);
        } catch (Exception e) {

        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_MODIFYUNAME, requestParams, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
            }

            @Override
            public void onSuccess(JSONObject response) {
                String data = response.toString();
                ModifyLogoResponse modifyre = JSON.parseObject(data, ModifyLogoResponse.class);
                if (modifyre == null) {
                    return;
                }
                if (modifyre.meta.ecode == 0) {
                    UserInfo userInfo = OkayUser.getInstance().getUserInfo();
                    userInfo.avatarurl = modifyre.data.avatarurl;
                    OkayUser.getInstance().setUser(userInfo);
                    AppBus.getInstance().post(new BusEventMineData(0, userInfo.avatarurl));

                }
            }

        });
    }

    /**
     * Cancels rather than schedules: the task if one exists, then the shared timer. Since timer is
     * final and a cancelled Timer rejects new tasks, nothing can be scheduled on it afterwards.
     */
    public void setTimerTask() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
