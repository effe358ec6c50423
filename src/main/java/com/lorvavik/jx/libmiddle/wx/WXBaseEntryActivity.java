/*
 * Receives callbacks from the WeChat SDK. onCreate hands the launching intent to
 * OkayWXApi.handleIntent, which calls back onReq or onResp on this activity. A successful login
 * response starts a two-step HTTP chain: the authorization code is exchanged for an access token
 * and openid, those fetch the user profile, and the profile is then routed either to third-party
 * login or to account binding, depending on which activity is on top of AppManager's stack. Share,
 * cancel and error responses only show a toast and finish. The class also returns fixed labels for
 * GetActivityInterface and colours the status bar from the current skin.
 */
package com.lorvavik.jx.libmiddle.wx;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.log.OKLog;
import com.lorvavik.jx.core.logprint.GetActivityInterface;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.utils.SystemUtil;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.activity.AccountSafeActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.entity.AccesstokenResponse;
import com.lorvavik.jx.libmiddle.common.entity.ThirdUserInfo;
import com.lorvavik.jx.libmiddle.common.entity.WXUserinfoResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.DispenseActivityUtil;
import com.lorvavik.jx.libmiddle.common.utils.ExceptionDisposition;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.eventdata.BusEventShareData;
import com.lorvavik.jx.libmiddle.login.LoginController;
import com.lorvavik.jx.libmiddle.thirdlogin.ThirdController;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.lorvavik.ui.resouces.skin.SkinResource;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXBaseEntryActivity extends Activity implements IWXAPIEventHandler, GetActivityInterface {


    private final String TAG = this.getClass().getSimpleName();
    /**
     * Compared against BaseResp.getType(). The login branch casts the response to SendAuth.Resp,
     * so type 1 must be the auth response.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same flag is set again in onResume, so it holds each time this activity comes to the
        // front, not only on creation.
        SkinContext.setRoleStudentWhenLogOut(false);
        super.onCreate(savedInstanceState);
        // Every path through onReq and onResp ends in finish(), except the login success path,
        // which keeps the activity alive for the HTTP callbacks.
        OkayWXApi.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
        // Incoming requests from WeChat are not handled; the activity closes at once.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        OKLog.INSTANCE.print("微信","微信 BaseResp:" + baseResp.errCode);
        String result = null;

        // errCode picks the toast text. A null result, used for user cancel, means no toast is
        // shown.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN: //登录：获取第一步code
                        OKLog.INSTANCE.print("微信","微信 BaseResp:登录成功 " + ((SendAuth.Resp) baseResp).code);
                        // The HTTP steps' onFailed callbacks dismiss this dialog.
                        OkayLoadingDialog.getInstance().show(this);
                        getWXAccess_token(((SendAuth.Resp) baseResp).code); //根据第一步code获取第二步access_token
                        // Uses return rather than break to skip the finish() at the end. Finishing
                        // here would close the activity before the token and profile requests
                        // reply, and their callbacks still need this activity as context.
                        return;
                    case RETURN_MSG_TYPE_SHARE: //分享
                        // Tells share listeners on the bus that sharing succeeded before the toast
                        // is shown.
                        AppBus.getInstance().post(new BusEventShareData(0));
                        result = "分享成功";
                        break;
                    default:
                        result = "成功";
                        break;

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = null;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "认证失败";
                break;
            default:
                // This literal text is what the toast shows for any other error code.
                result = "errcode_unknown";
                break;
        }
        OKLog.INSTANCE.print("微信","微信 BaseResp:" + result);
        if (result != null) {
            ToastUtils.showMessage(this, result);
        }
        finish();
    }

    //获取第一步的code后，请求以下链接获取access_token
    private void getWXAccess_token(String code) {
        // Builds the token request query. For example, code "abc" sends appid, secret, code=abc
        // and grant_type=authorization_code as GET parameters to the base URL and path taken from
        // Urls.
        Map<String, String> params = new HashMap<>();
        params.put("appid", OkayWXApi.getInstance().getWxKEY());
        params.put("secret", OkayWXApi.getInstance().getWxSecret());
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        HttpTask.getInstance().get(Urls.getInstance().URL_GETACCESS_TOKEN_BASE, Urls.getInstance().URL_GETACCESS_TOKEN, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // fastjson maps the reply's fields onto AccesstokenResponse. A null parse stops
                // the chain with no further request.
                AccesstokenResponse mAccesstokenResponse = JSON.parseObject(json.toString(), AccesstokenResponse.class);
                if (mAccesstokenResponse == null) {
                    return;
                }
                // The token and openid from step one become the parameters of the profile request.
                getUserinfo(mAccesstokenResponse.access_token, mAccesstokenResponse.openid);
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                // The base handling runs first, then the loading dialog shown in onResp is hidden.
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }

    //获取第二步的access_token后，请求以下链接获取用户个人信息。
    private void getUserinfo(String access_token, String openid) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("openid", openid);
        HttpTask.getInstance().get(Urls.getInstance().URL_GETUSERINFO_BASE, Urls.getInstance().URL_GETUSERINFO, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject json) {
                WXUserinfoResponse response = JSON.parseObject(json.toString(), WXUserinfoResponse.class);
                if (response == null) {
                    return;
                }
                // Routing depends on the top activity in AppManager's stack, cast to
                // OkayBaseActivity. LoginActivity is matched by its simple class name and
                // AccountSafeActivity by class identity. Any other top activity gets neither
                // branch, so the profile is dropped.
                OkayBaseActivity lastActivity = (OkayBaseActivity) AppManager.getAppManager().getLastActivity();
                String lastName = lastActivity.getClass().getSimpleName();
                if (lastName.equals("LoginActivity")) {
                    handleWxLogin(response);
                } else if (lastActivity.getClass() == AccountSafeActivity.class) {

                    handleWxBind(response);
                }
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                OkayLoadingDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public String getTag() {
        // The tag is the decimal string of the simple name's hashCode, so it can be negative, for
        // example "-123456".
        return "" + this.getClass().getSimpleName().hashCode();
    }

    @Override
    public String getUid() {
        return "";
    }

    @Override
    public String getDesc() {
        return "微信登录页面";
    }

    /**
     * This and the neighbouring getters return fixed strings as they stand; nothing here computes
     * them.
     */
    @Override
    public String getMoudle() {
        return "e_l_p_m";
    }

    @Override
    public String getPrintType() {
        return "e_u";
    }

    @Override
    public String getActivityUrl() {
        return "e_w_l_p_p";
    }

    @Override
    public String getPrintName() {
        return "";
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
    protected void onResume() {
        // Re-applied on every resume, before super.onResume runs.
        SkinContext.setRoleStudentWhenLogOut(false);
        super.onResume();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The status bar is coloured in onPostCreate, after onCreate has completed.
        makeStatusBarColor();
    }

    protected void makeStatusBarColor(){
        // The student role uses common_style_light. Otherwise the colour name is read from the
        // skin_c2 string resource and resolved through SkinResource. From Lollipop on, the colour
        // is set straight on the window, and from M on, LIGHT_STATUS_BAR is also requested for
        // dark icons. Older versions fall back to SystemUtil.
        if (SkinContext.isRoleStudent().invoke()){
            SystemUtil.setStatusBarColor(this, getResources().getColor(R.color.common_style_light));
        }else {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                String statusBarColor = getResources().getString(R.string.skin_c2);
                window.setStatusBarColor(SkinResource.INSTANCE.getColor(statusBarColor));
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }else {
                String statusBarColor = getResources().getString(R.string.skin_c2);
                int color = SkinResource.INSTANCE.getColor(statusBarColor);
                SystemUtil.setStatusBarColor(this,color);
            }
        }
    }

    /**
     * Copies openid, unionid and headimgurl into a ThirdUserInfo. The same literal 1 is passed
     * here and in the login path.
     */
    public void handleWxBind(WXUserinfoResponse response) {
        ThirdUserInfo info = new ThirdUserInfo();
        info.openid=response.openid;
        info.unionid=response.unionid;
        info.iconurl=response.headimgurl;
        ThirdController.goToBindThird(this, info, 1, new HttpCallListener(){
            @Override
            public void onSuccess(Object obj) {
                OkayBaseResponse baseResponse = (OkayBaseResponse)obj;
                // A nonzero ecode is handed to ExceptionDisposition together with the response
                // meta. Every outcome, including failure, closes the activity.
                if (baseResponse.meta.ecode!=0){
                    ExceptionDisposition.getInstance().dispose(WXBaseEntryActivity.this, baseResponse.meta);
                    finish();//退出界面
                }else {
                    finish();//退出界面
                }
            }

            @Override
            public void onFailure(Object obj) {
                finish();//退出界面
            }
        });

    }

    /**
     * Builds the same ThirdUserInfo as handleWxBind and passes it to thirdLogin.
     */
    public void handleWxLogin(WXUserinfoResponse response) {
        ThirdUserInfo third = new ThirdUserInfo();
        third.openid = response.openid;
        third.unionid = response.unionid;
        third.iconurl = response.headimgurl;

        ThirdController.thirdLogin(this,third,1,new HttpCallListener()  {
            @Override
            public void onSuccess(Object obj) {
                // A null result means no account is linked yet. The same ThirdUserInfo and literal
                // 1 are handed on to the phone-binding screen.
                if(obj==null) {
                    //如果obj是空的话，跳转进入第三方类型绑定页面
                    DispenseActivityUtil.goToThirdBoundPhoneActivity(WXBaseEntryActivity.this,1,third);
                    finish();
                }else {
                    // A non-null result must be a UserInfo. This branch does not call finish().
                    UserInfo info = (UserInfo) obj;
                    //关联成功执行登录成功之后的方法
                    LoginController.loginOk(new WeakReference<>((Context) WXBaseEntryActivity.this), info);
                }
            }

            // Nothing happens on failure, so the activity stays open.
            @Override
            public void onFailure(Object obj) {

            }
        });
    }
}
