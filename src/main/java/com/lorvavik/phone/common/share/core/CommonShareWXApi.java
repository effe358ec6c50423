/*
 * Sends web-page shares to WeChat chats or Moments through the IWXAPI held by CommonThirdWXApi,
 * and forwards incoming intents to that same object. No SDK state is kept here; while the shared
 * wxApi field is null, share and handleIntent both return false and do nothing.
 */
package com.lorvavik.phone.common.share.core;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.annotation.IntDef;

import com.lorvavik.phone.common.third.wx.CommonThirdWXApi;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 微信 分享
 */
public class CommonShareWXApi {


    public static final String TAG = "OkayWXApi";
    public static final int WEIXIN = 1;
    public static final int WEIXIN_CIRCLE = 2;

    private static CommonShareWXApi instance;

    private CommonShareWXApi(){

    }

    public static CommonShareWXApi getInstance(){
        if(instance == null){
            instance = new CommonShareWXApi();
        }
        return instance;
    }


    /**
     * Source-only IntDef that lets lint restrict share's first argument to 1 or 2.
     */
    @IntDef({WEIXIN, WEIXIN_CIRCLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WXShareType {

    }

    /**
     * 微信平台 分享
     *
     * @param shareType
     *              {@link #WEIXIN},
     *              {@link #WEIXIN_CIRCLE},
     * @param shareUrl
     * @param shareTitle
     * @param shareDesc
     * @param bitmap
     * @return
     */
    public boolean share(@WXShareType int shareType, String shareUrl, String shareTitle, String shareDesc, Bitmap bitmap) {
        IWXAPI wxApi = CommonThirdWXApi.getInstance().wxApi;
        if (wxApi == null) return false;
        // A null or empty description falls back to the title.
        if (shareDesc == null || shareDesc.length() <= 0) {
            shareDesc = shareTitle;
        }
        // Descriptions over 28 characters are cut to their first 24 plus "...", so a 30-character
        // text becomes 27 characters, while one of exactly 28 is kept whole.
        if (shareDesc != null && shareDesc.length() > 28) {
            shareDesc = shareDesc.substring(0, 24) + "...";
        }
        //初始化WXWebpageObject对象
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = shareTitle;
        msg.description = shareDesc;
        msg.setThumbImage(bitmap);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any code other than WEIXIN, including values outside the IntDef, goes to the timeline
        // scene.
        if (shareType == WEIXIN) {
            // 微信朋友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //微信朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用api接口，发送数据到微信
        return wxApi.sendReq(req);
    }


    public boolean handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler){
        IWXAPI wxApi = CommonThirdWXApi.getInstance().wxApi;
        if(wxApi != null){
           // Delegates to the shared SDK object; returns false when it has not been set.
           return wxApi.handleIntent(intent, iwxapiEventHandler);
        }
        return false;
    }

}
