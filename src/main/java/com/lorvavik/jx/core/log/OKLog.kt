/*
 * Sends the older screens' messages to logcat at info or error level only while logEnable is true;
 * a null tag becomes "OKLog" and a null message an empty string.
 */
package com.lorvavik.jx.core.log

import android.util.Log

/**
 * The older screens' log: writes to logcat while logging is on (the start turns it on for log-enabled builds).
 */
object OKLog {

    @JvmStatic
    var logEnable: Boolean = false

    @JvmStatic
    fun isLogEnable(): Boolean = logEnable

    fun print(tag: String?, msg: String?) {
        if (logEnable) Log.i(tag ?: "OKLog", msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        if (logEnable) Log.e(tag ?: "OKLog", msg ?: "")
    }
}
