/*
 * Passes the event-report library's messages to logcat at debug level, with no switch.
 */
package com.lorvavik.jx.core.logprint;

import android.util.Log;

/**
 * The log output of the event-report (打点) library.
 */
class LibLogPLogUtils {
    static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
