package com.lorvavik.phone.common.api.parse

import java.io.IOException

/**
 * HTTP状态码不在200..299时抛出
 */
class HttpStatusCodeException(val code: Int, val url: String, val body: String?) :
    IOException("HTTP $code: $url")
