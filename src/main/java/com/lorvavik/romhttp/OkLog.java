/*
 * Writes network messages to logcat at error level under a single tag.
 */
package com.lorvavik.romhttp;

import android.util.Log;

/**
 * 网络库日志
 */
class OkLog {

    private static final String TAG = "OkayHttp";

    static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
