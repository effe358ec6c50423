/*
 * Provides logging helpers that default to the tag "OCR" and a helper that opens the system
 * settings page for this app.
 */
package com.lorvavik.jx.ocr.internal

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log

/**
 * Inline, so the message lambda needs no object allocation; it is still evaluated on every call.
 */
internal inline fun logI(tag: String? = null, block: () -> String) {
	Log.i(tag ?: "OCR", block())
}

internal inline fun logD(tag: String? = null, block: () -> String) {
	Log.d(tag ?: "OCR", block())
}

internal inline fun logE(tag: String? = null, block: () -> String) {
	Log.e(tag ?: "OCR", block())
}

/**
 * 跳转到应用的系统设置详情页
 */
internal fun jumpToAppSystemSetting(context: Context?) {
    if (context == null) return
    Intent().apply {
        // Needed when context is not an activity, since starting an activity from such a context
        // requires a new task.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // A package: URI holding this app's package name selects this app's settings page.
        data = Uri.fromParts("package", context?.packageName, null)
    }.also {
        context?.startActivity(it)
    }
}
