/*
 * POST whose body is form-encoded from the params map, with each map entry added as one form
 * field.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import okhttp3.FormBody
import okhttp3.RequestBody

class HttpFormPost(baseInfo: HttpRequestBase) : HttpRequestAble(baseInfo) {

    private var params: HttpStringMap? = null

    /**
     * 设置当前请求的请求参数
     */
    fun params(params: HttpStringMap): HttpFormPost {
        this.params = params
        return this
    }

    override fun getMethod(): String {
        return "POST"
    }

    override fun getRequestBody(): RequestBody? {
        // A null or empty map gives no body at all rather than an empty form.
        if (params.isNullOrEmpty()) {
            return null
        }
        val builder = FormBody.Builder()
        params!!.forEach {
            builder.add(it.key, it.value)
        }
        return builder.build()
    }

}
