/*
 * Logging helpers that send every message under one tag; JvmName makes Java callers see the class
 * as LogKt.
 */
@file:JvmName("LogKt")

package com.lorvavik.phone.common.log

import android.util.Log

private const val TAG = "OkayPhone"

fun logD(msg: String, throwable: Throwable? = null) {
    Log.d(TAG, msg, throwable)
}

fun logW(msg: String, throwable: Throwable? = null) {
    Log.w(TAG, msg, throwable)
}

fun logE(msg: String, throwable: Throwable? = null) {
    Log.e(TAG, msg, throwable)
}

fun String.logE() {
    logE(this, null)
}
