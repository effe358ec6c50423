/*
 * Builds a POST whose raw body is a byte array, a string or a file; each body setter clears the
 * other two, so only the last one set is sent.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import java.io.File

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class HttpContentPost(baseInfo: HttpRequestBase) : HttpRequestAble(baseInfo) {

    private var bytes: ByteArray? = null
    private var text: String? = null
    private var file: File? = null

    /**
     * 设置当前请求的请求体
     */
    fun body(data: ByteArray): HttpContentPost {
        bytes = data
        text = null
        file = null
        return this
    }

    /**
     * 设置当前请求的请求体
     */
    fun body(data: String): HttpContentPost {
        bytes = null
        text = data
        file = null
        return this
    }

    /**
     * 设置当前请求的请求体
     */
    fun body(data: File): HttpContentPost {
        bytes = null
        text = null
        file = data
        return this
    }

    override fun getMethod(): String {
        return "POST"
    }

    override fun getRequestBody(): RequestBody? {
        // Checks bytes, then text, then file; because the setters leave at most one of them
        // non-null, at most one branch gives a body, and the result is null when none was set.
        var result = if (bytes != null) bytes!!.toRequestBody() else null
        if (result == null) {
            // No media type is passed here or for the other two sources, so the body has no
            // content type of its own.
            result = if (text != null) text!!.toRequestBody() else null
        }
        if (result == null) {
            result = if (file != null) file!!.asRequestBody() else null
        }
        return result
    }
}
