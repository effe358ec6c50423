/*
 * Routes the calling core's debug lines to the app's TUILogger when one is set, otherwise to
 * logcat.
 */
package com.lorvavik.phone.tuicore.internal.log

import android.util.Log
import com.lorvavik.phone.tuicore.log.TUILogger

private const val TAG = "TUICore"

private var logger: TUILogger? = null

/**
 * Null sends the lines to logcat.
 */
internal fun setLogger(logger: TUILogger?) {
    com.lorvavik.phone.tuicore.internal.log.logger = logger
}

internal fun logD(msg: String, throwable: Throwable? = null) {
    // log returns Unit, never null, so logcat is skipped whenever a logger is set.
    logger?.log(msg, throwable) ?: Log.d(TAG, msg, throwable)
}
