/*
 * Fluent setup of one request: each setter stores its value and returns this, so calling the same
 * setter again replaces the earlier value. The chain ends with get, formPost, contentPost or
 * multipartPost, each wrapping this object with its client and url.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import okhttp3.MediaType
import okhttp3.OkHttpClient

/**
 * A request being set up: its url, header, gzip and cancel handle; the method call (get, post ...)
 * picks how the body is made.
 */
class HttpRequestBase(
    internal val client: OkHttpClient,
    internal val url: String,
) {
    /**
     * Null means no extra headers; doRequest then skips the header loop.
     */
    internal var header: HttpStringMap? = null
    /**
     * Used only when the chosen request type supplies a body.
     */
    internal var gzip: Boolean = false
    internal var cancelHandle: HttpCancelHandle? = null
    internal var tag: Any? = null

    fun header(header: HttpStringMap?): HttpRequestBase {
        this.header = header
        return this
    }

    /**
     * Gzip the request body (sent with Content-Encoding: gzip).
     */
    fun gzip(gzip: Boolean): HttpRequestBase {
        this.gzip = gzip
        return this
    }

    fun cancelHandle(cancelHandle: HttpCancelHandle?): HttpRequestBase {
        this.cancelHandle = cancelHandle
        return this
    }

    /**
     * Tag that [HttpClient.cancel] finds the request by.
     */
    fun tag(tag: Any?): HttpRequestBase {
        this.tag = tag
        return this
    }

    fun get(): HttpGet = HttpGet(this)

    fun formPost(): HttpFormPost = HttpFormPost(this)

    fun contentPost(): HttpContentPost = HttpContentPost(this)

    fun multipartPost(type: MediaType): HttpMultipartPost = HttpMultipartPost(this, type)
}
