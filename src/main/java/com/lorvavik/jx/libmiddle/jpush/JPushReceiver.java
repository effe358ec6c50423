/*
 * Static push helpers: asset page constants, a shared map from notification type to posted IDs
 * used to cancel them, and sendRegpush, which posts the push registration ID with the logged-in
 * user's uid and token to the server.
 */
package com.lorvavik.jx.libmiddle.jpush;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getSimpleName();

    /**
     * Asset URL prefix; the constants below resolve to pages under the app's assets/html folder.
     */
    public static final String HTML_BASE = "file:///android_asset/html/";
    public static final String HTML_N = HTML_BASE + "column_n.html";
    public static final String HTML_C = HTML_BASE + "content.html";

    /**
     * Static and shared by all callers; keys are notification types, values the notification IDs
     * recorded under that type.
     */
    public static final Map<Integer, List<Integer>> nIdMap = new HashMap<Integer, List<Integer>>();
    public static boolean hasNewFriendNotice = false;

    /**
     * Cancels every ID recorded for nType; an unknown type does nothing, and the map entry is kept
     * after cancelling.
     */
    public static void cancelNotification(Context context, int nType) {
        List<Integer> nIDs = nIdMap.get(nType);
        if (nIDs != null) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Integer nId : nIDs) {
                notificationManager.cancel(nId);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Returns without a request unless a login phone, user ID and token are all non-empty, so it
     * only takes effect after login.
     */
    public static void  sendRegpush(String jpushid) {
        String loginPhone = OkaySystem.getInstance().getLoginPhone();
        if (loginPhone == null || loginPhone.length() <= 0) {
            return;
        }
        String uid = OkayUser.getInstance().getUserId();
        String token = OkayUser.getInstance().getToken();
        if (uid == null || uid.length() <= 0 || token == null || token.length() <= 0) {
            return;
        }
        RequestParams requestParams = new RequestParams();
        // An exception while adding parameters is only printed; the request below is still sent
        // with whatever was added.
        try {
            requestParams.putParam("uid", OkayUser.getInstance().getUserId());
            requestParams.putParam("token", OkayUser.getInstance().getToken());
            requestParams.putParam("jpushid", jpushid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts to the push-registration path under BASE_URL; the response JSON is parsed into
        // OkayBaseResponse, and failures go to BaseHttpCallListener's default handling.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().URL_PUSH_REGPUSH, requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                OkayBaseResponse response = JSON.parseObject(jsonObject.toString(),OkayBaseResponse.class);
                // A response that parses to null ends the callback with nothing read.
                if (response == null){
                    return;
                }
                int ecode = response.meta.ecode;
            }

            @Override
            public void onFailed(RequestError error) {
                super.onFailed(error);
            }
        });
    }
}
