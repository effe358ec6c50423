package com.lorvavik.phone.app.lib.common.http.exception

/**
 * Token过期
 */
class TokenExpiredException(code: Int, override val message: String) : ApiException(code, message)
