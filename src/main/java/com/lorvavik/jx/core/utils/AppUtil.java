/*
 * Static helpers that answer questions about the app and device (network, debuggable build, label,
 * channel, process, installed package) and start the app-settings page or the dialer. Some take a
 * context. The others read the one AppContext holds and give a neutral answer when it is null
 * (false, the default channel, or no action), so they may be called before it is set.
 */
package com.lorvavik.jx.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import java.util.List;

/**
 * App-wide helpers of the jx screens; they read the application context that AppContext holds.
 */
public final class AppUtil {

    /**
     * Returned by getChannel whenever the manifest value cannot be read, including when AppContext
     * is not set.
     */
    private static final String DEFAULT_CHANNEL = "okay";

    /**
     * Whether the class being joined came from a scanned code (true) or was typed in (false).
     */
    private static boolean joinClassFromScan;

    private AppUtil() {
    }

    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // isAvailable only asks whether connectivity is possible, which is looser than the
        // isConnected test in Device.isOnline; a null manager or no active network gives false.
        return info != null && info.isAvailable();
    }

    public static boolean isDebugApk() {
        Context context = AppContext.getContext();
        // A bit test against FLAG_DEBUGGABLE of the installed package, so it follows the manifest
        // of the build that is running; false too before AppContext is set.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        // The null check keeps the result non-null for callers that print or compare it.
        return label == null ? "" : label.toString();
    }

    /**
     * The UMENG_CHANNEL meta-data of the manifest, else the default channel.
     */
    public static String getChannel() {
        Context context = AppContext.getContext();
        if (context == null) {
            return DEFAULT_CHANNEL;
        }
        try {
            // GET_META_DATA is required: without it info.metaData is not filled in, and every call
            // would yield the default channel.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A meta-data value that is not a string, such as a bare number, makes getString
            // return null, so it also falls back to the default.
            String channel = metaData == null ? null : metaData.getString("UMENG_CHANNEL");
            return channel == null ? DEFAULT_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }

    /**
     * True in the process named after the package.
     */
    public static boolean isMainApplication(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        // When no process list can be had, the current process counts as the main one.
        if (processes == null) {
            return true;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Main means the process name equals the package name exactly; a process declared
                // as, for example, "pkg:push" gives false.
                return context.getPackageName().equals(info.processName);
            }
        }
        // Reached when our own pid is not in the list, which gives false.
        return false;
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            // Success of the look-up is the answer; NameNotFoundException means the package is not
            // installed or not visible to this app.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens this app's details page in the system settings.
     */
    public static void jumpToAppSystemSetting() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed because the context from AppContext need not be an activity, and a
        // start from a non-activity context without it throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with the number of a "tel:" url.
     */
    public static void callPhone(Context context, String telUrl) {
        if (context == null || telUrl == null) {
            return;
        }
        // ACTION_DIAL only fills in the number in the dialer and needs no call permission, unlike
        // ACTION_CALL.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl));
        // An activity starts the dialer in its own task; any other context needs NEW_TASK or
        // startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setJoinClassSource(boolean fromScan) {
        joinClassFromScan = fromScan;
    }
}
