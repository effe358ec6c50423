/*
 * Shows text in a custom centered toast layout. Every entry point goes through show, which moves
 * to the main thread when needed and cancels the previous toast before showing the next, so a new
 * toast replaces the old one instead of queuing behind it.
 */
package com.lorvavik.phone.common.widgets.toast

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.lorvavik.phone.common.widgets.databinding.CommonWidgetsLayoutToastBinding
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * The toast showing now; a new one replaces it.
 */
private var currentToast: Toast? = null

private fun show(msg: CharSequence?, duration: Int) {
    // Null or empty text shows nothing and leaves the current toast alone.
    if (msg.isNullOrEmpty()) return
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // Posts the same call, which then passes the looper check on the main thread.
        mainHandler.post { show(msg, duration) }
        return
    }
    val context = CommonWidgetsInit.context
    val binding = CommonWidgetsLayoutToastBinding.inflate(LayoutInflater.from(context))
    binding.text.text = msg
    currentToast?.cancel()
    @Suppress("DEPRECATION")
    currentToast = Toast(context).apply {
        this.duration = duration
        view = binding.root
        setGravity(Gravity.CENTER, 0, 0)
        show()
    }
}

/**
 * 短时间提示
 */
fun toast(msg: CharSequence?) = show(msg, Toast.LENGTH_SHORT)

/**
 * 长时间提示
 */
fun longToast(msg: CharSequence?) = show(msg, Toast.LENGTH_LONG)

fun String?.toast() = show(this, Toast.LENGTH_SHORT)

fun String?.longToast() = show(this, Toast.LENGTH_LONG)
