package com.lorvavik.phone.app.lib.common.http.exception

/**
 * 接口错误
 */
open class ApiException(code: Int, override val message: String) :
    HttpException(code, message)
