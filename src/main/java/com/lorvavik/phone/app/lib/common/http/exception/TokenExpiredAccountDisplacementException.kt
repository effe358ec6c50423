package com.lorvavik.phone.app.lib.common.http.exception

/**
 * 顶号
 */
class TokenExpiredAccountDisplacementException(code: Int, override val message: String) :
    ApiException(code, message)
