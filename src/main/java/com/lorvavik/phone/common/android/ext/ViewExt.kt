/*
 * Helpers for view clicks and visibility.
 */
package com.lorvavik.phone.common.android.ext

import android.os.SystemClock
import android.view.View

/**
 * 设置点击事件，间隔时间[interval]毫秒内的重复点击被丢弃
 */
fun View.clickJitter(interval: Int = 500, block: (View) -> Unit) {
    // Each call keeps its own mark, so the first click always fires. With 500 ms, clicks at 1000,
    // 1300 and 1600 fire only at 1000 and 1600, because a dropped click does not move the mark.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime == 0L || now - lastClickTime >= interval) {
            lastClickTime = now
            block(it)
        }
    }
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/**
 * @param bool = true 显示 = false 隐藏
 */
fun View.setVisibleOrGone(bool: Boolean) {
    visibility = if (bool) View.VISIBLE else View.GONE
}
