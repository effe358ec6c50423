/*
 * Turns a HttpRequestBase plus a subclass's method, body and url suffix into one OkHttp call and
 * runs it synchronously. doRequest builds the request, stores the call in the cancel handle,
 * executes it and maps the outcome to an HttpResponse. Network failures come back as codes, not
 * exceptions.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import java.io.IOException
import okhttp3.Request
import okhttp3.RequestBody

/**
 * A request ready to be sent: subclasses give the method, the body and the url's query part.
 */
abstract class HttpRequestAble(private val baseInfo: HttpRequestBase) {

    protected abstract fun getMethod(): String

    protected abstract fun getRequestBody(): RequestBody?

    protected open fun getUrlSuffix(): String = ""

    /**
     * Sends the request on the calling thread and waits for its answer. A cancelled request gives
     * [HttpResponse.code_task_cancel], one that got no answer [HttpResponse.code_network_error].
     */
    fun doRequest(): HttpResponse {
        val call = try {
            val builder = Request.Builder().url(baseInfo.url + getUrlSuffix())
            baseInfo.header?.forEach { builder.header(it.key, it.value) }
            baseInfo.tag?.let { builder.tag(it) }
            var body = getRequestBody()
            // Gzip applies only when there is a body, so a request without one sends no
            // Content-Encoding header even with gzip on.
            if (body != null && baseInfo.gzip) {
                body = GzipRequestBody(body)
                builder.header("Content-Encoding", "gzip")
            }
            builder.method(getMethod(), body)
            baseInfo.client.newCall(builder.build())
        } catch (e: IllegalArgumentException) {
            // A url that cannot be parsed gets no answer.
            return HttpResponse(HttpResponse.code_network_error)
        }
        // The call is stored before execute, so a cancel from another thread can reach the running
        // call.
        baseInfo.cancelHandle?.call = call
        return try {
            // use closes the response after the body is read into a string; a missing body gives a
            // null bodyString.
            call.execute().use { HttpResponse(it.code, it.body?.string()) }
        } catch (e: IOException) {
            if (call.isCanceled()) HttpResponse(HttpResponse.code_task_cancel)
            else HttpResponse(HttpResponse.code_network_error)
        }
    }
}
