/*
 * Static store of device and app facts. init keeps the Application context and the channel. Each
 * getter reads from the system anew on every call and falls back to an empty string, "0" or 0 when
 * init has not run or the lookup fails, so callers need no null checks. The exception is
 * getDeviceVersionName, which needs no context.
 */
package com.lorvavik.okayapp_lib_http.http.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 设备与应用信息: 由 HttpConfigure.init 传入 Application 后读取, 用作请求的公共参数与头
 */
public class DeviceInfo {

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Never null: it starts empty and init turns a null channel into an empty string.
     */
    private static String channel = "";

    public static void init(Application application) {
        init(application, null);
    }

    public static void init(Application application, String channel) {
        // The Application context lives as long as the process, so keeping it in a static field
        // holds no activity.
        context = application;
        DeviceInfo.channel = channel == null ? "" : channel;
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * 系统版本, 如 Android 10 为 "10"
     */
    public static String getDeviceVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 stands for an unknown version, either before init or when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getWidthPixels() {
        // The context check comes first because metrics() dereferences context without checking
        // it.
        return context == null ? "0" : String.valueOf(metrics().widthPixels);
    }

    public static String getHeightPixels() {
        return context == null ? "0" : String.valueOf(metrics().heightPixels);
    }

    /**
     * 设备标识: ANDROID_ID
     */
    public static String getDeviceID() {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 无读取电话状态权限时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        if (context == null) return "";
        // Without the phone state permission getDeviceId throws a SecurityException. The catch
        // turns that, like any other failure, into an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress() {
        if (context == null) return "";
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Either a null manager or null connection info yields an empty string before the
            // address is read.
            String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当前网络类型: wifi, mobile; 无网络为空串
     */
    public static String getNetType() {
        if (context == null) return "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) return "";
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    private static PackageInfo packageInfo() {
        if (context == null) return null;
        try {
            // Flags 0 asks for the basic package record, which is enough for the version name and
            // code. A lookup failure returns null through the catch.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
