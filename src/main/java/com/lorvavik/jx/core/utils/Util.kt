/*
 * On the main thread, runOnMain runs the block at once; otherwise it launches the block on
 * Dispatchers.Main, and the caller may return before it runs.
 */
package com.lorvavik.jx.core.utils

import android.os.Looper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun isInMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}


fun runOnMain(block: () -> Unit) {
    if (isInMainThread()) {
        block()
    } else {
        GlobalScope.launch(Dispatchers.Main) {
            block()
        }
    }
}
