/*
 * Thin Logcat wrappers for the log database library: info lines take the caller's tag, while
 * errors always use OkLogPrintDB.
 */
package com.lorvavik.logprintdblib;

import android.util.Log;

/**
 * 日志库数据库的日志输出
 */
class LogUtils {

    private static final String TAG = "OkLogPrintDB";

    static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }
}
