/*
 * Sends debug, info and error messages to Android's Log under one fixed tag.
 */
package com.lorvavik.jx.core.vedioplayer;

import android.util.Log;

/**
 * Log 统一管理工具
 */
public class LogUtil {

    private static final String TAG = "NiceVideoPlayer";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
