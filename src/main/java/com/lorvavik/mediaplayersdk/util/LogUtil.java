/*
 * Static logging facade: each call goes to the optional IMediaLog sink set by init and, while
 * enabled, to Android Logcat.
 */
package com.lorvavik.mediaplayersdk.util;

import android.util.Log;

/**
 * LogUtil
 * 日志管理
 */
public class LogUtil {

    /**
     * Defaults to true, so Logcat output happens even before init is called.
     */
    private static boolean mLogcatEnable = true;

    private static IMediaLog mILog;

    /**
     * 日志初始化
     */
    public static void init(boolean logcatEnable, IMediaLog iLog) {
        mLogcatEnable = logcatEnable;
        mILog = iLog;
    }

    /**
     * error日志打印
     */
    public static void e(String tag, String message) {
        if (null != mILog)
            mILog.e(tag, message);
        if(mLogcatEnable) Log.e(tag, message);
    }

    /**
     * debug日志打印
     */
    public static void d(String tag, String message) {
        if (null != mILog)
            mILog.d(tag, message);
        if(mLogcatEnable) Log.d(tag, message);
    }

}
