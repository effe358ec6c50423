/*
 * Keeps one process-wide WeChat SDK handle: registerWxApp builds the IWXAPI from the app id and
 * registers it, storing the id and secret beside it, and callers reach all three through
 * getInstance. Before registration wxApi is null, so isWXAppInstalled returns false then.
 */
package com.lorvavik.phone.common.third.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台 API，注册后供分享、支付使用
 */
public class CommonThirdWXApi {

    private static CommonThirdWXApi instance;

    /**
     * 未注册时为 null
     */
    public IWXAPI wxApi;

    public String appId;

    public String appSecret;

    private CommonThirdWXApi() {

    }

    public static CommonThirdWXApi getInstance() {
        if (instance == null) {
            instance = new CommonThirdWXApi();
        }
        return instance;
    }

    /**
     * 向微信注册应用
     */
    public void registerWxApp(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        // Each call replaces the previous handle.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        wxApi.registerApp(appId);
    }

    public boolean isWXAppInstalled() {
        return wxApi != null && wxApi.isWXAppInstalled();
    }
}
