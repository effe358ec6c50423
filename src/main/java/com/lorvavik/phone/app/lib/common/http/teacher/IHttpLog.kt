/*
 * Error and debug log output, with or without a tag, for HTTP logging.
 */
package com.lorvavik.phone.app.lib.common.http.teacher

/**
 * Log output used by [HttpLogInterceptor].
 */
interface IHttpLog {
    fun e(msg: String?)
    fun e(tag: String?, msg: String?)
    fun d(tag: String?, msg: String?)
}
