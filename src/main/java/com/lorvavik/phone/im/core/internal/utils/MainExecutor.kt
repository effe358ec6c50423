/*
 * On the main thread the command finishes before execute returns; from other threads it runs
 * later, in the order it was posted.
 */
package com.lorvavik.phone.im.core.internal.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs work on the main thread: at once when already there, else posted to it.
 */
internal object MainExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else handler.post(command)
    }
}
