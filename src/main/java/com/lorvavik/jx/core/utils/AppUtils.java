/*
 * Static helpers for app state and text. They check the active network through the application
 * instance, read this package's version name once and cache it, scan installed packages for a
 * name, and wrap text in a single colour and size span.
 */
package com.lorvavik.jx.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.lorvavik.jx.core.base.BaseApplication;

import java.util.List;

public class AppUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // No active network gives null, which counts as disconnected.
        return mNetworkInfo != null ? mNetworkInfo.isAvailable() : false;
    }

    /**
     * Once set, this is returned by every later call whatever Context is passed. A failed lookup
     * caches the empty string.
     */
    private static String appVersionName;

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        if (appVersionName != null) {
            return appVersionName;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionName = pi.versionName;
            return appVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersionName = "";
            return "";
        }
    }

    /**
     * 判断是否安装了某个APP
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfoList;
        // Flag 0 asks for basic package info only. The list is then scanned in order for an exact
        // package name match.
        packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if ((packageInfoList == null) || (packageInfoList.isEmpty())) {
            return false;
        }
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageName.equals(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回富文本（整段文字使用指定的颜色和大小）
     */
    public  static Spannable getRichText(String text, int color, int textSize){
        SpannableString spanStr = new SpannableString(text);
        //设置文字颜色
        spanStr.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字字体大小
        spanStr.setSpan(new AbsoluteSizeSpan(textSize, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }
}
