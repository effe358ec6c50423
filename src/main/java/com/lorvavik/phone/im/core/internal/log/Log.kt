/*
 * Level-tagged log helpers for the IM core, all reading the one logger set through setLogger.
 */
package com.lorvavik.phone.im.core.internal.log

import android.util.Log
import com.lorvavik.phone.im.core.log.IMLogger

private const val TAG = "IMCore"

private var logger: IMLogger? = null

/**
 * Null sends the lines to logcat.
 */
internal fun setLogger(logger: IMLogger?) {
    // Qualified because the parameter of the same name shadows the top-level property.
    com.lorvavik.phone.im.core.internal.log.logger = logger
}

internal fun logD(msg: String) {
    logger?.log(IMLogger.Level.DEBUG, msg) ?: Log.d(TAG, msg)
}

internal fun logW(msg: String) {
    logger?.log(IMLogger.Level.WARNING, msg) ?: Log.w(TAG, msg)
}
