/*
 * Static reads of device and app facts. Methods that fetch the context from AppContext fall back
 * to 0 or an empty string when it is not set, and isOnline returns false for a null context or a
 * missing connectivity service.
 */
package com.lorvavik.jx.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * The device and app facts that the older screens send or compare: version code, system version, device id,
 * network state.
 */
public class Device {

    public static int getVersionCode() {
        Context context = AppContext.getContext();
        if (context == null) {
            return 0;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From Android P on, the long version code carries versionCodeMajor in its upper 32
            // bits; the int cast keeps the lower 32, the plain versionCode, so both branches give
            // the same number.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 both when the context is missing and when the package cannot be found.
            return 0;
        }
    }

    public static String getSysVersion() {
        // The user-visible release string, for example "13", not the API level.
        return Build.VERSION.RELEASE;
    }

    /** The Android id of this device, "" when it cannot be read. */
    public static String getUdid() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        // Since Android O, ANDROID_ID differs per signing key and user, and it changes after a
        // factory reset.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // isConnected is stricter than AppUtil's isAvailable test: a network that is still
        // connecting counts as offline here.
        return info != null && info.isConnected();
    }
}
