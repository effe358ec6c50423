/*
 * Routes every log line of the IM library to Logcat and, when one is set, to a single extra
 * LogInterface. The five level methods differ only in the priority they pass to the shared private
 * log method.
 */
package com.lorvavik.lib.im

/**
 * Logs of the IM library: to Logcat under one tag, and to the logger set on [IMClient.logger]
 * (which keeps them in a file) when there is one.
 */
object Log {

    private const val TAG = "LibIM"

    /**
     * Takes every line that is logged, with its android.util.Log priority.
     */
    interface LogInterface {
        fun log(priority: Int, tag: String, message: String)
    }

    /**
     * Null until setLogger is called. Passing null later stops the extra copies, while Logcat
     * output goes on.
     */
    private var logger: LogInterface? = null

    fun setLogger(logger: LogInterface?) {
        this.logger = logger
    }

    fun v(message: String) = log(android.util.Log.VERBOSE, message)

    fun d(message: String) = log(android.util.Log.DEBUG, message)

    fun i(message: String) = log(android.util.Log.INFO, message)

    fun w(message: String) = log(android.util.Log.WARN, message)

    fun e(message: String) = log(android.util.Log.ERROR, message)

    private fun log(priority: Int, message: String) {
        // Logcat is written first, so a logger that throws still leaves the line in Logcat.
        android.util.Log.println(priority, TAG, message)
        logger?.log(priority, TAG, message)
    }
}
