/*
 * Singleton wrapper around the WeChat open SDK's IWXAPI. registerWxApp creates the API and
 * registers it with the app key; pay, share, login and the installed check then send requests
 * through it and return false while it is null. Replies to these requests arrive later, when the
 * host passes WeChat's intent to handleIntent, which forwards them to an IWXAPIEventHandler.
 * WEIXIN picks a chat session and WEIXIN_CIRCLE the timeline.
 */
package com.lorvavik.jx.core.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import com.lorvavik.jx.core.utils.BitmapUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * <h1>微信api
 * <p>
 */
public class OkayWXApi {

    public static final String TAG = "OkayWXApi";

    private String wxKEY = null;
    private String wxSecret = null;

    private static OkayWXApi instance;

    /**
     * 微信支付参数请查看 {@link OkayWXApi#pay(Map)}
     */
    public IWXAPI wxApi = null;

    public static final int WEIXIN = 1;
    public static final int WEIXIN_CIRCLE = 2;


    /**
     * Source-only annotation that lets lint flag arguments to share other than WEIXIN or
     * WEIXIN_CIRCLE; shareImage takes a plain int and gets no such check.
     */
    @IntDef({WEIXIN, WEIXIN_CIRCLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WXShareType {
    }

    public static OkayWXApi getInstance() {
        if (instance == null) {
            instance = new OkayWXApi();
        }
        return instance;
    }

    private OkayWXApi() {

    }

    /**
     * 初始化微信api
     *
     * @param context
     */
    public void registerWxApp(Context context, String appKey, String appSecret) {
        this.wxKEY = appKey;
        this.wxSecret = appSecret;
        wxApi = WXAPIFactory.createWXAPI(context, appKey, false);
        wxApi.registerApp(appKey);
    }
    /**
     * 解除注册第三方应用从微信终端
     */
    public void unRegisterApp(){
        if(wxApi != null){
            wxApi.unregisterApp();
        }
        // Only the stored credentials are cleared; wxApi itself is kept, so later calls still go
        // through the unregistered API object.
        wxKEY = null;
        wxSecret = null;


    }

    public String getWxKEY() {
        return wxKEY;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public boolean isWXAppInstalled(){
        if(wxApi != null){
            return wxApi.isWXAppInstalled();
        }
        return false;
    }
    /**
     * 微信支付
     *
     * @param  payMap key:appid,partnerid,prepay_id,noncestr,timestamp,sign
     */
    public boolean pay(Map<String,String> payMap) {
        // Copies each field from payMap by key; a missing key leaves that field null, and
        // packageValue is always the fixed Sign=WXPay. The result only says whether the request
        // was handed over; the payment outcome comes back through handleIntent.
        if (wxApi != null) {
            PayReq req = new PayReq();
            req.appId = payMap.get("appid");//your appid
            req.partnerId = payMap.get("partnerid");// partnerid
            req.prepayId = payMap.get("prepay_id");// prepayid
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payMap.get("noncestr");//noncestr
            req.timeStamp = payMap.get("timestamp");//timestamp
            req.sign = payMap.get("sign");//sign
            return wxApi.sendReq(req);
        }
        return false;
    }

    /**
     * 微信分享
     *
     * @param wxShareType 分享类型：1朋友，2朋友圈
     * @param shareUrl    分享的网页路路径
     * @param title       分享标题 {@link SendMessageToWX.Req#message}
     * @param description 分享内容 {@link SendMessageToWX.Req#message}
     * @param thumb       分享缩略图 {@link SendMessageToWX.Req#message}
     */
    public boolean share(@WXShareType int wxShareType, String shareUrl, String title, String description, Bitmap thumb) {
        if (wxApi != null) {
            //初始化一个WXWebpageObject，填写url
            final WXWebpageObject webpageObjectc = new WXWebpageObject();
            webpageObjectc.webpageUrl = shareUrl;
            //用WXWebpageObject对象初始化一个WXMediaMessage对象
            final WXMediaMessage msgc = new WXMediaMessage(webpageObjectc);
            msgc.title = title;
            // An empty description falls back to the title; anything over 28 chars is cut to its
            // first 24 plus "...", so a 30-char text becomes 27 chars, while exactly 28 is kept
            // whole.
            if (description == null || description.length() <= 0) {
                description = title;
            }
            if(description!=null && description.length()>28){
                description =  description.substring(0, 24) + "...";
            }
            msgc.description = description;
            msgc.setThumbImage(thumb);
            final SendMessageToWX.Req reqc = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request so its reply can be matched.
            reqc.transaction = String.valueOf(System.currentTimeMillis());
            reqc.message = msgc;
            // Any type other than WEIXIN, including invalid values, goes to the timeline.
            if (wxShareType == WEIXIN) {
                reqc.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                reqc.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            return wxApi.sendReq(reqc);
        }
        return false;
    }

    /**
     * 微信分享
     *
     * @param wxShareType 分享类型：1朋友，2朋友圈
     * @param thumb       分享的图片 {@link SendMessageToWX.Req#message}
     */
    public boolean shareImage(int wxShareType, Bitmap thumb) {
        WXMediaMessage msgc = new WXMediaMessage();
        // The full bitmap goes in as the image object, and a separately scaled copy becomes the
        // thumbnail bytes.
        WXImageObject imgObj = new WXImageObject(thumb);
        msgc.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, false);
        byte[] data = BitmapUtil.bmpToByteArray(thumbBmp, true);
        if(data.length > 32 * 1024){
            data = BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(thumb, 140, 140, false), true);
        }
        if(data.length > 32 * 1024){//距离最大值还是超出太多了，继续压缩
            data = BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(thumb, 130, 130, false), true);
        }
        if(data.length > 32 * 1024){//距离最大值还是超出太多了，继续压缩
            data = BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(thumb, 120, 120, false), true);
        }
        msgc.thumbData = data;
        SendMessageToWX.Req reqc = new SendMessageToWX.Req();
        reqc.transaction = BitmapUtil.buildTransaction("img");
        reqc.message = msgc;
        if (wxShareType == OkayWXApi.WEIXIN) {
            reqc.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            reqc.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return wxApi.sendReq(reqc);
    }

    /**
     * 微信登录
     */
    public boolean login() {
        if (wxApi != null) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope with a fixed state string; the auth result arrives
            // later through handleIntent.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            return wxApi.sendReq(req);
        }
        return false;
    }

    /**
     * 微信登录回调 {@link IWXAPIEventHandler}
     *
     * @param intent
     * @param eventHandler
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        if (wxApi != null) {
            return wxApi.handleIntent(intent, eventHandler);
        }
        return false;
    }

}
