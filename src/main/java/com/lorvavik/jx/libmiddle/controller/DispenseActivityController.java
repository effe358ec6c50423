/*
 * Builds router navigations to the middle layer's screens and shows two dialogs of its own. Web
 * pages all pass through goWebActivity, which adds the common request data and wraps the options
 * map for the Bundle. The kicked-out path may start on any thread. It posts its dialog to the top
 * activity's UI thread and, on confirmation, clears the screen stack and relaunches the app before
 * telling the listener.
 */
package com.lorvavik.jx.libmiddle.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.libmiddle.common.request.OkayReqJsonWebObject;
import com.lorvavik.jx.libmiddle.common.utils.serializable.SerializableMap;
import com.lorvavik.jx.libmiddle.common.widget.OkayGeneralDialog;
import com.lorvavik.jx.libmiddle.emhelper.Constant;
import com.lorvavik.jx.libmiddle.interlistener.IkickedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules' jumps to the middle layer's screens: the shop and scanned pages (the web screen), the mine screen,
 * binding a student, the assistant chat, a big picture, and the way out when the chat account was signed in
 * elsewhere.
 */
public class DispenseActivityController {

    /** The shop page at url, in the web screen without its title bar. */
    public static void goMailActivity(Activity activity, String url) {
        Map<String, Object> map = new HashMap<>();
        // The mail variant always sets "hidetitlebar"; the scan variant leaves the key out when
        // the bar should stay.
        map.put("hidetitlebar", true);
        map.put("url", url);
        goWebActivity(activity, map);
    }

    /** A page whose address was scanned: the web screen with the title; hideTitleBar hides its bar. */
    public static void goScanMailActivity(Activity activity, String url, String title, boolean hideTitleBar) {
        Map<String, Object> map = new HashMap<>();
        if (hideTitleBar) {
            map.put("hidetitlebar", true);
        }
        map.put("url", url);
        map.put("title", title);
        goWebActivity(activity, map);
    }

    private static void goWebActivity(Activity activity, Map<String, Object> map) {
        // Added to every web page's map, so a caller's own "data" entry would be replaced; the
        // request object goes in as a fastjson JSON string.
        map.put("data", JSON.toJSONString(new OkayReqJsonWebObject()));
        // A Bundle holds only serializable values, so the plain map is wrapped and stored under
        // "MAP".
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(map);
        Bundle data = new Bundle();
        data.putSerializable("MAP", myMap);
        OkRouter.getInstance().build("/libmiddle/webactivity").with(data).navigation(activity);
    }

    /** The title bar's "me": the mine (settings) screen. */
    public static void skipActivity(Activity activity) {
        OkRouter.getInstance().build("/libmiddle/mine/myactivity").navigation(activity);
    }

    /** Binding a student: the screen that adds one. */
    public static void goStuActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        OkRouter.getInstance().build("/parents/consultrelationactivity").navigation(activity);
    }

    /** The chat with an assistant of that chat id; the chat screen finds its role and name in the friend list. */
    public static void goChatActivity(Activity activity, String emuid, int role, String name) {
        OkRouter.getInstance().build("/libmiddle/mine/chatactivity")
                .withString(Constant.EMID, emuid)
                .navigation(activity);
    }

    /** The picture at url over the whole screen; a tap closes it. */
    public static void showBigImageView(Activity activity, String url) {
        // A dialog on a missing or finishing activity cannot show, so the call is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The full-screen black theme makes the dialog cover the screen without a title;
        // FIT_CENTER keeps the whole picture in view.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        // Glide loads asynchronously and is tied to the activity's lifecycle, so the dialog
        // appears at once and fills in when the picture arrives.
        Glide.with(activity).load(url).into(image);
        dialog.show();
    }

    /**
     * The chat account was signed in on another device: the user is told so, and on confirming every screen
     * closes and the app starts again from its launcher (the caller has already signed out).
     */
    public static void onHxUserException(final IkickedListener listener) {
        // The top screen hosts the dialog; if there is none or it is finishing, only the listener
        // is told, with no dialog and no restart.
        final Activity activity = AppManager.getAppManager().getLastActivity();
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.kickedNotify();
            }
            return;
        }
        // The notice may arrive off the main thread, so the dialog is built and shown on the
        // activity's UI thread.
        activity.runOnUiThread(() -> {
            Dialog dialog = new OkayGeneralDialog.Builder(activity)
                    .setMessage("您的账号已在其他设备登录，请重新登录")
                    .setPositiveButton("确定", (d, which) -> {
                        d.dismiss();
                        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                        AppManager.getAppManager().popAllActivity();
                        // NEW_TASK with CLEAR_TASK starts the launcher screen in a fresh task, so
                        // nothing of the old back stack survives; without a launch intent the
                        // screens are only closed.
                        if (launch != null) {
                            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(launch);
                        }
                        if (listener != null) {
                            listener.kickedNotify();
                        }
                    })
                    .create();
            // Not cancelable, so back or an outside tap cannot skip the restart.
            dialog.setCancelable(false);
            dialog.show();
        });
    }
}
