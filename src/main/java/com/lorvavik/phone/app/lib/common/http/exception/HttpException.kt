/*
 * Base throwable carrying an integer code, message and optional cause, destructurable as (code,
 * message, cause).
 */
package com.lorvavik.phone.app.lib.common.http.exception

open class HttpException(val code: Int, override val message: String, override val cause: Throwable? = null) :
    Throwable(message, cause) {

    operator fun component1(): Int = code

    operator fun component2(): String = message

    operator fun component3(): Throwable? = cause
}
