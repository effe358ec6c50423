/*
 * Starts a WeChat payment from an H5 URL through the shared OkayWXApi and remembers where to
 * return afterwards. payRequest parses the URL's query parameters and decodes "succ_url" into
 * mCallBackUrl, which callers read later through getCallBackUrl. It then hands the whole parameter
 * map to OkayWXApi.pay when WeChat is installed.
 */
package com.lorvavik.jx.core.pay.wechat;

import android.app.Activity;

import com.lorvavik.jx.core.R;
import com.lorvavik.jx.core.pay.PayCallBackListener;
import com.lorvavik.jx.core.pay.utils.URLUtils;
import com.lorvavik.jx.core.share.OkayWXApi;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 微信H5支付
 */

public class WechatH5Pay {

    private final String TAG = WechatH5Pay.class.getSimpleName();
    private WechatH5Pay() {
    }

    public static class SingletonHolder {
        public static final  WechatH5Pay instance = new WechatH5Pay();
    }

    public static WechatH5Pay getInstance() {
        return SingletonHolder.instance;
    }

    private Map<String, String> mapPay;

    public String getCallBackUrl() {
        return mCallBackUrl;
    }

    private String mCallBackUrl = null;

    public boolean payRequest(String url, Activity activity, PayCallBackListener listener) {
        mapPay = URLUtils.getURLParams(url);
        try {
            String succUrl = mapPay.get("succ_url");
            // A URL without succ_url sets mCallBackUrl to null, replacing any value left from an
            // earlier call.
            mCallBackUrl = succUrl == null ? null : URLDecoder.decode(succUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Without WeChat installed, the loading dialog is dismissed and the no_wx message is
        // shown. True is returned either way, and the listener is not used in this method.
        if (!OkayWXApi.getInstance().isWXAppInstalled()) {
            OkayLoadingDialog.getInstance().dismiss();
            ToastUtils.showMessage(activity, activity.getResources().getString(R.string.no_wx));
            return true;
        } else {
            OkayWXApi.getInstance().pay(mapPay);
        }

        return true;
    }
}
