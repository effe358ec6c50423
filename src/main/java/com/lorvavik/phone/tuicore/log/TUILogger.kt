/*
 * Sink for the calling core's log lines; throwable may be null.
 */
package com.lorvavik.phone.tuicore.log

/**
 * Where the calling core's log lines go.
 */
interface TUILogger {
    fun log(msg: String, throwable: Throwable?)
}
