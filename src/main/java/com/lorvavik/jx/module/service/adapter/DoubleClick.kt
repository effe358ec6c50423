/*
 * Throttles clicks on a view: at most one click is taken per 500 ms.
 */
package com.lorvavik.jx.module.service.adapter

import android.os.SystemClock
import android.view.View

/**
 * Runs action on a click, ignoring clicks within 500 ms of the last one taken.
 */
fun View.setOnDoubleClick(action: () -> Unit) {
    // Each call keeps its own last time, which starts at zero.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500) {
            last = now
            action()
        }
    }
}
