/*
 * OkHttp unzips answers by itself only when it added Accept-Encoding; this covers the other case
 * by wrapping the body in a GzipSource.
 */
package com.lorvavik.phone.app.lib.common.http.teacher

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.GzipSource
import okio.buffer

/**
 * Unzips an answer that still comes gzip-encoded, so the interceptors after it read plain text.
 */
class HttpGzipInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val body = response.body ?: return response
        if (!"gzip".equals(response.header("Content-Encoding"), ignoreCase = true)) {
            return response
        }
        // Length -1 marks the unzipped size as unknown, and Content-Length is removed because it
        // described the compressed bytes.
        val unzipped = GzipSource(body.source()).buffer().asResponseBody(body.contentType(), -1L)
        return response.newBuilder()
            .removeHeader("Content-Encoding")
            .removeHeader("Content-Length")
            .body(unzipped)
            .build()
    }
}
