/*
 * Thin wrappers over android.util.Log at debug, info and error level, all under one tag so the
 * SDK's lines can be filtered together.
 */
package com.lorvavik.oksocketsdk;

import android.util.Log;

/**
 * Logs of the socket SDK under {@link OkSocketTag#TAG}.
 */
public class OkSocketLogUtil {

    public static void d(String msg) {
        Log.d(OkSocketTag.TAG, msg);
    }

    public static void i(String msg) {
        Log.i(OkSocketTag.TAG, msg);
    }

    public static void e(String msg) {
        Log.e(OkSocketTag.TAG, msg);
    }
}
