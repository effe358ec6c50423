/*
 * Starts a UnionPay payment from an H5 URL and maps the plugin's result back to a URL for the
 * caller. payRequest parses the URL's query parameters into mapPay, hands the "tn" value and mMode
 * to the UnionPay plugin, and keeps the map. onActivityResult later reads "succ_url" or "loc_url"
 * from that same map, so payRequest must run first on this one shared instance. The chosen URL is
 * delivered through PayCallBackListener.PayCallBack.
 */
package com.lorvavik.jx.core.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvavik.jx.core.pay.PayCallBackListener;
import com.lorvavik.jx.core.pay.utils.URLUtils;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class UnionH5Pay {

    private final String TAG = UnionH5Pay.class.getSimpleName();

    private UnionH5Pay() {
    }

    public static class SingleHolder {
        public static final UnionH5Pay unionH5Ppay = new UnionH5Pay();
    }

    public static UnionH5Pay getInstance() {
        return SingleHolder.unionH5Ppay;
    }

    private String mMode = "00";
    private String mH5PayUrl;
    private Map<String, String> mapPay;

    //H5发起支付
    private void doStartUnionPayPlugin(Activity activity, String h5Url, String mode) {
        UPPayAssistEx.startPay(activity, null, null, h5Url, mode);
    }

    public boolean payRequest(String url, Activity activity) {
        // Overwrites the map from any earlier call, so a later onActivityResult reads the
        // parameters of the latest request.
        mapPay = URLUtils.getURLParams(url);
        // If the URL has no "tn" parameter, h5Url is null and is still passed to the plugin.
        String h5Url = mapPay.get("tn");
        doStartUnionPayPlugin(activity, h5Url, mMode);
        // Returns true whatever the plugin does.
        return true;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, PayCallBackListener listener) {
        if (data == null) {
            return;
        }
        String str;
        String url = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        str = data.getExtras().getString("pay_result");
        // An empty or missing pay_result returns here without notifying the listener.
        if (TextUtils.isEmpty(str))
            return;
        if (str.equalsIgnoreCase("success")) {
            try {
                // A URL without "succ_url" leaves url empty.
                String succUrl = mapPay.get("succ_url");
                url = succUrl == null ? "" : URLDecoder.decode(succUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (null != listener) {
                listener.PayCallBack(url);
            }
        } else if (str.equalsIgnoreCase("fail")) {
            // A failed payment is reported with the same succ_url as a successful one.
            try {
                String succUrl = mapPay.get("succ_url");
                url = succUrl == null ? "" : URLDecoder.decode(succUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (null != listener) {
                listener.PayCallBack(url);
            }
        } else if (str.equalsIgnoreCase("cancel")) {
            try {
                // Unlike the other branches, a missing loc_url is not turned into an empty string.
                // URLDecoder.decode then throws, the catch below swallows it, and the listener is
                // not called.
                url = URLDecoder.decode(mapPay.get("loc_url"), "utf-8");
                if (null != listener) {
                    listener.PayCallBack(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
