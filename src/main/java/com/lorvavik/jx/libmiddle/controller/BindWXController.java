/*
 * Handles the WeChat part of sign-up: it re-hosts the WeChat avatar through the server and, when a
 * password was given, registers the account. A constructor starts the chain at once. pictoqiniu
 * parses the WeChat user JSON and posts the avatar URL to the server. Every outcome is then sent
 * as a Message to mHandler, which either returns the avatar URL through CallBack or calls
 * wx_register. After a successful registration, wx_register stores the user and starts the chat
 * logins through the static loginEM. loginWX is a separate static entry that starts the WeChat
 * login.
 */
package com.lorvavik.jx.libmiddle.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseActivity;
import com.lorvavik.jx.libmiddle.common.entity.PictoQiniuResponse;
import com.lorvavik.jx.libmiddle.common.entity.RegisterResponse;
import com.lorvavik.jx.libmiddle.common.entity.WXUserinfoResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.utils.DesUtil;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.libmiddle.jpush.JPushReceiver;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class BindWXController {

    /**
     * Not read by any method here.
     */
    private final String TAG = this.getClass().getName();

    private OkayBaseActivity mActivity;
    private String mPhone;
    private String mPass;
    /**
     * Sent unchanged as "traceno" in the registration request.
     */
    private String mTraceno;
    /**
     * Raw WeChat user JSON. It is parsed into WXUserinfoResponse twice, once when uploading the
     * avatar and again at registration.
     */
    private String mWxdata;
    private String mCode;
    /**
     * DES key used to encrypt mPass before it is sent.
     */
    private String mKey;
    /**
     * Receives the single final result of the chain, unless a server reply cannot be parsed. In
     * that case no callback fires.
     */
    private CallBack mCallBack;

    public interface CallBack{
        void succeed(String meg);
        void error(String erg);
    }

    /**
     * Avatar-only mode: mPass stays null, so the handler reports the re-hosted avatar URL (or "")
     * through succeed and never registers. Must be built on a thread with a Looper, because
     * mHandler binds to the current thread's Looper.
     */
    public BindWXController(OkayBaseActivity act, String phone, String wxdata,CallBack cb){
        mActivity = act;
        mCallBack = cb;
        mPhone = phone;
        mWxdata = wxdata;
        pictoqiniu();
    }

    /**
     * Registration mode: if pass is non-empty, the avatar result leads to wx_register using code,
     * key, phone, pass and traceno.
     */
    public BindWXController(OkayBaseActivity act,
                              String code,String key,
                              String phone,String pass,String traceno,
                              String wxdata,CallBack cb){
        mActivity = act;
        mCallBack = cb;
        mCode = code;
        mKey = key;
        mPhone = phone;
        mPass = pass;
        mTraceno = traceno;
        mWxdata = wxdata;
        pictoqiniu();
    }

    /**
     * An empty or unparsable wxdata fails at once through CallBack.error. A headimgurl that is
     * missing or does not start with "http" (case-insensitive) skips the upload and sends what=1,
     * the same path as an upload failure. Even this early case goes through the handler, so the
     * result arrives after the constructor returns.
     */
    private void pictoqiniu(){
        if(mWxdata == null || mWxdata.length() == 0){
            mCallBack.error("wxdata = null");
            return;
        }

        WXUserinfoResponse dt = JSON.parseObject(mWxdata, WXUserinfoResponse.class);
        if (dt == null) {
            mCallBack.error("WXUserinfoResponse error!!");
            return;
        }

        if(dt.headimgurl == null || dt.headimgurl.length() == 0
                || dt.headimgurl.toLowerCase().startsWith("http") == false){
            Message ms = new Message();
            ms.what = 1;
            mHandler.sendMessage(ms);
            return;
        }

        RequestParams params = new RequestParams();
        try {
            params.putParam("wxavatarurl",dt.headimgurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // HTTP failure and a non-zero ecode both send what=1. Success sends what=0 with the
        // server's avatarurl as obj. A reply that parses to null ends the chain silently.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_PICTOQINIU, params, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                Message ms = new Message();
                ms.what = 1;
                mHandler.sendMessage(ms);
                return;
            }

            @Override
            public void onSuccess(JSONObject response) {
                String dll = response.toString();
                PictoQiniuResponse dt = JSON.parseObject(dll, PictoQiniuResponse.class);
                if (dt == null) {
                    return;
                }
                if (dt.meta.ecode != 0) {
                    Message ms = new Message();
                    ms.what = 1;
                    mHandler.sendMessage(ms);
                }else{
                    Message ms = new Message();
                    ms.what = 0;
                    ms.obj = dt.data.avatarurl;
                    mHandler.sendMessage(ms);
                }
            }
        });
    }

    /**
     * Runs the HTTP results on the Looper thread where the controller was created. It is a field
     * initializer, so it already exists when the constructor calls pictoqiniu. what=0 carries a
     * URL in obj. what=1 stands for "no avatar" and continues with "". Example: a failed upload
     * with mPass "abc" calls wx_register(""). With no password it calls succeed("").
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what){
                case 0: {
                    if (mPass != null && mPass.length() != 0) {
                        wx_register(message.obj.toString());
                    } else {
                        mCallBack.succeed(message.obj.toString());
                    }
                }
                    break;
                case 1:{
                    if (mPass != null && mPass.length() != 0) {
                        wx_register("");
                    } else {
                        mCallBack.succeed("");
                    }
                }
                    break;
            }
            return false;
        }
    });

    /**
     * Re-parses mWxdata and swaps headimgurl for the re-hosted URL, or "". The password goes out
     * DES-encrypted with mKey. If encryption throws, pass2 stays null and the request is still
     * sent. Gender, openid and unionid come from the WeChat data.
     */
    private void wx_register(String avatarurl) {
        WXUserinfoResponse dt = JSON.parseObject(mWxdata, WXUserinfoResponse.class);
        dt.headimgurl = avatarurl;
        String pass2 = null;
        try {
            pass2 = DesUtil.encrypt(mPass, mKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        try {
            params.putParam("account", mPhone);
            params.putParam("pwd",pass2);
            if (dt.headimgurl != null)
                params.putParam("avatar", dt.headimgurl);
            params.putParam("gender", dt.sex);
            params.putParam("openid", dt.openid);
            params.putParam("unionid", dt.unionid);
            params.putParam("traceno", mTraceno);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_WXREGISTER, params, new BaseHttpCallListener() {
            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
                mCallBack.error("wxregister http error!!");
            }

            @Override
            public void onSuccess(JSONObject response) {
                String dll = response.toString();
                RegisterResponse dt = JSON.parseObject(dll, RegisterResponse.class);
                if (dt == null) {
                    return;
                }
                // A non-zero ecode reports emsg both to the callback and as a toast. On success,
                // the login phone and user are stored first, so loginEM can read the chat
                // credentials from OkayUser. The JPush registration id is sent only when
                // non-empty, and succeed("OK") comes last.
                if (dt.meta.ecode != 0) {
                    mCallBack.error(dt.meta.emsg);
                    ToastUtils.showMessage(mActivity, dt.meta.emsg);
                } else {
                    OkaySystem.getInstance().setLoginPhone(dt.data.phone);
                    OkayUser.getInstance().setUser(dt.data);
                    loginEM();
                    String registrationID = JPushInterface.getRegistrationID(LibMiddleApplicationLogic.getInstance().getApp());
                    if (!TextUtils.isEmpty(registrationID)) {
                        JPushReceiver.sendRegpush(registrationID);
                    }
                    mCallBack.succeed("OK");
                }
            }
        });
    }

    /**
     * Logs into both EMClient and ChatClient with the same uid and password taken from OkayUser.
     * Only EMClient's success does follow-up work. All errors and progress reports are ignored.
     * Public and static, so other code can call it once OkayUser holds a user.
     */
    public static void loginEM(){
        String uid = OkayUser.getInstance().getEMUid();
        String pwd = OkayUser.getInstance().getEMPass();

        EMClient.getInstance().login(uid, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载所有群组到内存
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载所有会话到内存
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

        ChatClient.getInstance().login(uid, pwd, new Callback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onError(int i, String s) {

            }
            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * When WeChat is not installed, it dismisses the shared loading dialog and shows the no_wx
     * toast. Otherwise it starts the login through OkayWXApi.
     */
    public static void loginWX(final Activity act){
        if(AppUtil.isWeixinAvilible(LibMiddleApplicationLogic.getInstance().getApp()) == false){
            OkayLoadingDialog.getInstance().dismiss();
            ToastUtils.showMessage(act, act.getResources().getString(R.string.no_wx));
            return;
        }

        OkayWXApi.getInstance().login();
    }
}
