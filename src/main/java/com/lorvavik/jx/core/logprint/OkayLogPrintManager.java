/*
 * Builds tracking events and hands them to the OkLogPrintManager library through static helpers.
 * init and initForPro configure and start the library instance, and init also hooks the activity
 * lifecycle so that activities implementing GetActivityInterface emit a page event on resume and
 * on stop. Two payload shapes are built. LogPrintRequest is filled from DeviceInfo and queued with
 * addEvent, while the nested LogInfo is assembled from app, date, device, screen, user and click
 * parts and queued with addEventCurrent. Network type, OS version, model and machine code reach
 * LogInfo only through static fields that setCommonParams writes, so that call must run first for
 * those fields to be filled.
 */
package com.lorvavik.jx.core.logprint;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.ScreenSizeUtils;
import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OkayLogPrintManager {
    /**
     * os_v, ua, udid and net are written only by setCommonParams and copied into each
     * LogInfo.DeviceInfo by getDeviceInfo; they stay null until setCommonParams runs.
     */
    public static String os_v; //手机操作系统版本
    private static String ua; //机型
    private static String udid; //机器码
    private static String net; //网络类型
    private static String imei;
    private static String mac;
    /**
     * Registers the library with the endpoint and key and routes its output to Logcat. It then
     * applies the request-id prefix, batch limit and log switch, starts the library and installs
     * the lifecycle hooks. Each call registers one more set of lifecycle callbacks, so calling it
     * twice doubles the page events.
     */
    public static void init(Application application, final String baseUrl, String appKey){
       OkLogPrintManager.Init(baseUrl, appKey, application, new OkLogPrintManager.LibLogPrintI() {
            @Override
            public void logPrint(int priority, String tag, String msg) {

                // The library's tag argument is not used: each message goes to Logcat under a
                // fixed tag, followed by a second line holding the base URL.
                Log.println(priority, "打点Log : ", msg);
                Log.println(priority, "打点Log的baseUrl : ", baseUrl);
            }
        });
        //初始化打印的前缀
       OkLogPrintManager.getInstance().addRequestIdPrefix("07");
        //设置上报数量限制（一次上报多少数据）
        OkLogPrintManager.getInstance().setMAX(1);
        //是否开启日志
       OkLogPrintManager.setLogPrintIsOpen(true);
       // start() runs after the prefix, batch limit and log switch are set, so the started
       // instance already has them.
       OkLogPrintManager.getInstance().start();
       // Only init installs these hooks; initForPro does not.
       initGetActivityInfo(application);
    }

    /**
     * 直接上报
     * @param url
     * @param m
     * @param t
     * @param k
     * @param ro
     */
    public static void reportSingleEvent(String url, String m, String t, String k, int ro){
       // Takes the common device and app request from getCommonLogPrintRequest, overlays the five
       // caller values and queues it with addEvent. getSinglePrintRequest builds the same request
       // without queuing it.
       LogPrintRequest request = getCommonLogPrintRequest();
        request._url = url;
        request._m = m;
        request._t = t;
        request._k = k;
        request._ro = ro;
       OkLogPrintManager.getInstance().addEvent(request);
    }

    /**
     * 一套适用于所有Activity 的生命周期
     * 前提：activity要实现 GetActivityInterface
     * @param application
     */
    public static void initGetActivityInfo(Application application) {
        // These callbacks see every activity in the process. Only resume and stop produce events,
        // and only when getePageLogInfo returns non-null, which needs the activity to implement
        // GetActivityInterface.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

                LogInfo logInfo =  getePageLogInfo(activity);
                if( logInfo != null){
                    // Resume is tagged e_p_s and stop is tagged e_p_e, so one visit to a page
                    // yields a pair of events. getePageLogInfo leaves e_key unset so that each
                    // callback sets its own.
                    logInfo.click_info.e_key = "e_p_s";
                   OkLogPrintManager.getInstance().addEventCurrent(logInfo);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogInfo logInfo = getePageLogInfo(activity);
                if(logInfo != null){
                    logInfo.click_info.e_key = "e_p_e";
                   OkLogPrintManager.getInstance().addEventCurrent(logInfo);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 方便数据收集
     * @param activity
     * @return
     */
    public static LogPrintRequest  getLogPrintRequest(Activity activity){
        // Returns null for activities that don't implement GetActivityInterface. Otherwise it
        // copies url, module, type, name and role onto a common request and returns it without
        // queuing.
        if( activity instanceof GetActivityInterface){
          LogPrintRequest request = getCommonLogPrintRequest();
            String url = ((GetActivityInterface) activity).getActivityUrl();
            String m = ((GetActivityInterface) activity).getMoudle();
            String t = ((GetActivityInterface) activity).getPrintType();
            String k = ((GetActivityInterface) activity).getPrintName();
            int ro = ((GetActivityInterface)activity).getRole();

            request._url = url;
            request._m = m;
            request._t = t;
            request._k = k;
            request._ro = ro;
            return request;
        }
        return null;
    }

    /**
     * 公共的baseInfo
     * @return
     */
    public static LogPrintRequest getCommonLogPrintRequest(){
       // Each call builds a fresh request and reads the device and app values again.
       LogPrintRequest request = new LogPrintRequest();
        request._vs = DeviceInfo.getDeviceVersionName(); //版本标识
        request._vc = DeviceInfo.getVersionCode();  //版本号
        request._vn = DeviceInfo.getVersionName();  //版本名称
        // A null or empty Build.MODEL becomes an empty string.
        request._ua = android.os.Build.MODEL == null  || android.os.Build.MODEL.length() == 0 ? "" : android.os.Build.MODEL;//手机型号
        request._os = "Android";  //操作系统
        // Width and height arrive as strings, and a parse failure is swallowed so the request is
        // still returned. For example, if width parses as 1080 and height fails, _sw is 1080 and
        // _sh keeps the value a new LogPrintRequest has.
        try {
            request._sw = Integer.parseInt(DeviceInfo.getWidthPixels());  //屏幕的宽度
            request._sh = Integer.parseInt(DeviceInfo.getHeightPixels());   //屏幕的高度

        }catch (Exception e){
        }
        // The date format is created on each call and uses the device's default locale and time
        // zone.
        request._c_d = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(System.currentTimeMillis())); //当前时间
        request._udid = DeviceInfo.getDeviceID();  //手机的识别码
        request._imei = DeviceInfo.getIMEI();
        request._mac = DeviceInfo.getLocalMacAddress();
        return request;
    }

    /**
     * 需要自己传值的 request
     * @param url
     * @param m
     * @param t
     * @param k
     * @param ro
     * @return
     */
    public static LogPrintRequest getSinglePrintRequest(String url, String m ,String t, String k, int ro){
        LogPrintRequest request = getCommonLogPrintRequest();
        request._url = url;
        request._m = m;
        request._t = t;
        request._k = k;
        request._ro = ro;
        return request;
    }
    /**
     * 上报事件
     * @param module
     * @param url
     * @param e_key
     * @param e_type
     * @param e_desc
     * @param source
     * @param tag
     * @param system_id
     * @param system_type
     */
    public static void addEvent(String module, String url,
                                String e_key, String e_type,
                                String e_desc, String source,
                                String tag, String system_id,
                                int system_type){
        // Queues a LogInfo through addEventCurrent, whereas reportSingleEvent queues a
        // LogPrintRequest through addEvent.
        LogInfo logInfo = getSingleFunctionLogInfo(module, url, e_key, e_type, e_desc, source, tag, system_id, system_type);
        if(logInfo != null){
           OkLogPrintManager.getInstance().addEventCurrent(logInfo);
        }
    }

    public static void addAdEvent(String module, String url,
                                String e_key, String e_type,
                                String e_desc, String source,
                                String tag, String system_id,
                                int system_type, String e_id){
        // Same as addEvent, but the click info also carries e_id.
        LogInfo logInfo = getAdSingleFunctionLogInfo(module, url, e_key, e_type, e_desc, source, tag, system_id, system_type, e_id);
        if(logInfo != null){
           OkLogPrintManager.getInstance().addEventCurrent(logInfo);
        }
    }
    /**
     * imei and mac are read from DeviceInfo on every call, while net, os_v, ua and udid come from
     * the static fields. Screen size goes through ScreenSizeUtils with AppContext's context and is
     * stored as text.
     */
    public static LogInfo.DeviceInfo getDeviceInfo(){
        LogInfo.DeviceInfo deviceInfo = new LogInfo.DeviceInfo();
        deviceInfo.imei = DeviceInfo.getIMEI();
        deviceInfo.mac =DeviceInfo.getLocalMacAddress();
        deviceInfo.net = net;
        deviceInfo.os_v = os_v;
        deviceInfo.s_height = ScreenSizeUtils.getInstance(AppContext.getContext()).getScreenHeight()+"";
        deviceInfo.s_width = ScreenSizeUtils.getInstance(AppContext.getContext()).getScreenWidth()+"";
        deviceInfo.ua = ua;
        deviceInfo.udid = udid;
        deviceInfo.os = "Android";
        return deviceInfo;
    }

    public static LogInfo.AppInfo getAppInfo(){
        LogInfo.AppInfo appInfo = new LogInfo.AppInfo();
        appInfo.app_id = 2;
        appInfo.app_version = DeviceInfo.getVersionCode()+"";
        appInfo.app_version_n = DeviceInfo.getVersionName();
        return appInfo;
    }

    /**
     * These four factories return empty parts for callers to fill in; date info is never filled in
     * this class.
     */
    public static LogInfo.ClickInfo getClickInfo(){
        LogInfo.ClickInfo clickInfo = new LogInfo.ClickInfo();
        return clickInfo;
    }

    public static LogInfo.DateInfo getDateInfo(){
        LogInfo.DateInfo dateInfo = new LogInfo.DateInfo();
        return dateInfo;
    }

    public static LogInfo.ScreenInfo getScreenInfo(){
        LogInfo.ScreenInfo screenInfo = new LogInfo.ScreenInfo();
        return  screenInfo;
    }

    public static LogInfo.UserInfo getUserInfo(){
        LogInfo.UserInfo userInfo = new LogInfo.UserInfo();
        return userInfo;
    }
    /**
     * Sets the app, date and device parts and log_type, and leaves the screen, user and click
     * parts for the caller.
     */
    public static LogInfo getCommonLogInfo(){
        LogInfo logInfo = new LogInfo();
        logInfo.app_info = getAppInfo();
        logInfo.date_info = getDateInfo();
        logInfo.device_info = getDeviceInfo();
        logInfo.log_type = 2;
        return logInfo;
    }


    /**
     * Returns null unless the activity implements GetActivityInterface. Module, source, tag and
     * url go into screen info, uid and role into user info, and the description into click info,
     * with e_key left for the caller.
     */
    public static LogInfo getePageLogInfo(Activity activity){
        if( activity instanceof GetActivityInterface) {
            LogInfo logInfo = getCommonLogInfo();

            LogInfo.ScreenInfo screenInfo = getScreenInfo();
            screenInfo.module = ((GetActivityInterface) activity).getMoudle();
            screenInfo.source = ((GetActivityInterface) activity).getSource();
            screenInfo.tag = ((GetActivityInterface) activity).getTag();
            screenInfo.url =  ((GetActivityInterface) activity).getActivityUrl();
            logInfo.screen_info = screenInfo;

            LogInfo.UserInfo userInfo = getUserInfo();
            userInfo.system_id = ((GetActivityInterface) activity).getUid();
            userInfo.system_type =  ((GetActivityInterface) activity).getRole();
            logInfo.user_info = userInfo;

            LogInfo.ClickInfo clickInfo = getClickInfo();
            clickInfo.e_desc = ((GetActivityInterface) activity).getDesc();
            logInfo.click_info = clickInfo;
            return logInfo;
        }
        return null;
    }
    /**
     * Unlike getePageLogInfo, this takes every value from the arguments and also sets e_key and
     * e_type, so the result is ready to queue.
     */
    public static LogInfo getSingleFunctionLogInfo(String module, String url,
                                                   String e_key, String e_type,
                                                   String e_desc, String source,
                                                   String tag, String system_id,
                                                   int system_type){
       LogInfo logInfo = getCommonLogInfo();
       if(logInfo != null){
           LogInfo.ScreenInfo screenInfo = getScreenInfo();
           screenInfo.module = module;
           screenInfo.source = source;
           screenInfo.tag = tag;
           screenInfo.url = url;
           logInfo.screen_info = screenInfo;

           LogInfo.UserInfo userInfo = getUserInfo();
           userInfo.system_id = system_id;
           userInfo.system_type = system_type;
           logInfo.user_info = userInfo;

           LogInfo.ClickInfo clickInfo = getClickInfo();
           clickInfo.e_desc = e_desc;
           clickInfo.e_key = e_key;
           clickInfo.e_type = e_type;
           logInfo.click_info = clickInfo;
       }
       return logInfo;
    }

    /**
     * Identical to getSingleFunctionLogInfo, plus e_id on the click info.
     */
    public static LogInfo getAdSingleFunctionLogInfo(String module,
                                                   String url,
                                                   String e_key,
                                                   String e_type,
                                                   String e_desc,
                                                   String source,
                                                   String tag,
                                                   String system_id,
                                                   int system_type,
                                                   String e_id){
        LogInfo logInfo = getCommonLogInfo();
        if(logInfo != null){
            LogInfo.ScreenInfo screenInfo = getScreenInfo();
            screenInfo.module = module;
            screenInfo.source = source;
            screenInfo.tag = tag;
            screenInfo.url = url;
            logInfo.screen_info = screenInfo;

            LogInfo.UserInfo userInfo = getUserInfo();
            userInfo.system_id = system_id;
            userInfo.system_type = system_type;
            logInfo.user_info = userInfo;

            LogInfo.ClickInfo clickInfo = getClickInfo();
            clickInfo.e_id = e_id;
            clickInfo.e_desc = e_desc;
            clickInfo.e_key = e_key;
            clickInfo.e_type = e_type;
            logInfo.click_info = clickInfo;
        }
        return logInfo;
    }
    /**
     * 保存数据
     * @param os_v 操作系统版本
     * @param ua  机型
     * @param udid 机器码
     * @param net 网络类型
     */
    public static void setCommonParams(String os_v, String ua, String udid, String net){
       // LogInfo objects built before this call keep their earlier values. LogPrintRequest
       // payloads don't read these fields at all.
       OkayLogPrintManager. os_v = os_v;
       OkayLogPrintManager. ua = ua;
       OkayLogPrintManager.udid = udid;
       OkayLogPrintManager.net = net;
    }

    /**
     * 销毁
     */
    public static void removeOkayPrintManager(){
       // Delegates teardown to the library; the lifecycle callbacks that init registered stay
       // registered.
       OkLogPrintManager.getInstance().removeOkLogPrintManager();
    }


    /**
     * 给正式服用的
     * @param application
     * @param baseUrl
     * @param appKey
     */
    public static void initForPro(Application application, final String baseUrl, String appKey){
        // Same library setup as init, but it does not call initGetActivityInfo, so activity resume
        // and stop produce no page events unless initGetActivityInfo is called separately.
        OkLogPrintManager.Init(baseUrl, appKey, application, new OkLogPrintManager.LibLogPrintI() {
            @Override
            public void logPrint(int priority, String tag, String msg) {
                Log.println(priority, "打点Log : ", msg);
                Log.println(priority, "打点Log的baseUrl : ", baseUrl);
            }
        });
        //初始化打印的前缀
        OkLogPrintManager.getInstance().addRequestIdPrefix("07");
        //设置上报数量限制（一次上报多少数据）
        OkLogPrintManager.getInstance().setMAX(1);
        //是否开启日志
        OkLogPrintManager.setLogPrintIsOpen(true);
        OkLogPrintManager.getInstance().start();

    }
}
