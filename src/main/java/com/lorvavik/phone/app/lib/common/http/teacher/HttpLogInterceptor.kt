/*
 * Wraps chain.proceed with two log lines, one before and one after, and rethrows any failure after
 * logging it so callers see the same exception.
 */
package com.lorvavik.phone.app.lib.common.http.teacher

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request (method, url, body) and its answer (code, time, body) through [log].
 */
class HttpLogInterceptor(private val log: IHttpLog) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body?.let { body ->
            runCatching { Buffer().also { body.writeTo(it) }.readUtf8() }.getOrNull()
        }
        log.d(TAG, "--> ${request.method} ${request.url} ${requestBody ?: ""}")
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            log.e(TAG, "<-- HTTP FAILED: ${request.url} $e")
            throw e
        }
        val tookMs = (System.nanoTime() - start) / 1_000_000
        // peekBody copies at most 64 KiB without consuming the response, so the caller can still
        // read the full body; the time is whole milliseconds, e.g. 1.9 ms logs as 1ms.
        val responseBody = runCatching { response.peekBody(MAX_LOG_BODY).string() }.getOrNull()
        log.d(TAG, "<-- ${response.code} ${request.url} (${tookMs}ms) ${responseBody ?: ""}")
        return response
    }

    private companion object {
        const val TAG = "HttpLog"
        const val MAX_LOG_BODY = 64L * 1024
    }
}
