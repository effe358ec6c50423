/*
 * Carries the fixed code -1 with a message and optional cause.
 */
package com.lorvavik.phone.app.lib.common.http.exception

class UnknownException(override val message: String, throwable: Throwable? = null) :
    HttpException(-1, message, throwable)
