/*
 * Use with Await when the caller needs the status, headers or a streamed body rather than a parsed
 * value.
 */
package com.lorvavik.phone.common.api.parse

import okhttp3.Response

/**
 * 不解析，原样返回Response，由调用方读取并关闭
 */
class OkResponseParser : Parser<Response> {
    override fun onParse(response: Response): Response = response
}
