/*
 * Builds one JSON payload per player event and hands it to PlayerLogReportManager under the
 * caller's token. Every helper writes the url and a net code from getNetState. Each then adds its
 * own fields, such as curProgress, seekTo, duration or reason, and tags the payload with a
 * matching IPlayerLogReportAction code. A JSONException while building aborts that report and is
 * only printed, so callers never see a failure. Nothing is delivered unless a listener is
 * registered for the token.
 */
package com.lorvavik.mediaplayersdk.logreport;

import android.content.Context;

import com.lorvavik.mediaplayersdk.util.MediaUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerLogReportUtil {

    /**
     * 点击播放
     * @param context
     * @param token
     * @param url
     * @param progress
     */
    public static void doClickPlayReport(Context context, int token, String url, long progress, int id){
        // Tagged CLICK_PLAY with url, net, curProgress and id. The JSON is built even when no
        // listener is registered for the token, in which case the manager drops it.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("curProgress", progress);
            jsonObject.put("id", id);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.CLICK_PLAY, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击暂停
     * @param context
     * @param token
     * @param url
     * @param progress
     * @param id
     */
    public static void doClickPauseReport(Context context, int token, String url, long progress, int id){
        // Same payload shape as the click-play report, but tagged CLICK_PAUSE so the listener can
        // tell the two apart.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("curProgress", progress);
            jsonObject.put("id", id);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.CLICK_PAUSE, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拖动进度条
     * @param context
     * @param token
     * @param url
     * @param progress
     * @param seekTo
     */
    public static void doSeekToReport(Context context, int token, String url, long progress, long seekTo, int id){
        // Carries both positions: curProgress is where playback was and seekTo is where the user
        // moved it, for example 12000 and 45000, in whatever unit the caller uses.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("curProgress", progress);
            jsonObject.put("seekTo", seekTo);
            jsonObject.put("id", id);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.SEEK_TO, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击清晰度按钮
     * @param context
     * @param token
     * @param url
     */
    public static void doClickResolutionReport(Context context, int token, String url, int id){
        // Sends only url, net and id; unlike the playback reports, it has no progress field.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("id", id);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.CLICK_RESOLUTION, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择清晰度
     * @param context
     * @param token
     * @param url
     * @param id
     */
    public static void doSelectResolutionReport(Context context, int token, String url, int id){
        // Same fields as the resolution-click report but tagged SELECT_RESOLUTION; id is passed
        // through unchanged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("id", id);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.SELECT_RESOLUTION, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击全屏
     * @param context
     * @param token
     * @param url
     * @param id
     */
    public static void doClickFullScreenReport(Context context, int token, String url, int id, boolean isFullScreen){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("id", id);
            // Encodes the flag as 1 for true and 2 for false, never 0, so entering full screen
            // gives fullscreen:1 and leaving it gives fullscreen:2.
            jsonObject.put("fullscreen", isFullScreen? 1:2);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.CLICK_FULL_SCREEN, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放
     * @param context
     * @param token
     * @param url
     * @param progress
     * @param duration
     */
    public static void doStartPlayReport(Context context, int token, String url, long progress, long duration){
        // Tagged PLAY and carries curProgress with duration, for example progress 0 and duration
        // 60000 when playback begins at the start.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("curProgress", progress);
            jsonObject.put("duration", duration);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.PLAY, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     * @param context
     * @param token
     * @param url
     * @param progress
     * @param duration
     * @param reason
     * @param watched
     */
    public static void doStopPlayReport(Context context, int token, String url, long progress,
                                        long duration, int reason, long watched){
        // Adds reason and watched to progress and duration; every value is written exactly as
        // given, with no range check.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("curProgress", progress);
            jsonObject.put("duration", duration);
            jsonObject.put("reason", reason);
            jsonObject.put("watched", watched);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.STOP, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 错误事件
     * @param context
     * @param token
     * @param url
     * @param progress
     * @param reason
     */
    public static void doPlayErrorReport(Context context, int token, String url, long progress, int reason){
        // Tagged ERROR with curProgress and reason; unlike the stop report, it carries no duration
        // and no id.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("net", getNetState(context));
            jsonObject.put("curProgress", progress);
            jsonObject.put("reason", reason);
            PlayerLogReportManager.getInstance().doLogReport(token, IPlayerLogReportAction.ERROR, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity first, then the mobile network: connected over mobile gives MOBILE (1),
     * connected over any non-mobile network gives WIFI (2), and not connected gives NO_NETWORK
     * (3).
     */
    private static int getNetState(Context context){
        if(MediaUtil.isNetworkConnected(context)){
            if(MediaUtil.isMobileNetworkConnected(context)){
                return IPlayerLogReportNetState.MOBILE;
            }else{
                return IPlayerLogReportNetState.WIFI;
            }
        }else{
            return IPlayerLogReportNetState.NO_NETWORK;
        }
    }
}
