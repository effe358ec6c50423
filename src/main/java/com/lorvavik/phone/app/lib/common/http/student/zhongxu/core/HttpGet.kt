/*
 * GET request with no body, whose params are turned by Util.buildGetParams into the string this
 * class returns as its URL suffix.
 */
package com.lorvavik.phone.app.lib.common.http.student.zhongxu.core

import okhttp3.RequestBody

class HttpGet(baseInfo: HttpRequestBase) : HttpRequestAble(baseInfo) {

    /**
     * Stays null until params is called and is passed unchanged to Util.buildGetParams.
     */
    private var params: HttpStringMap? = null

    /**
     * 设置当前请求的请求参数
     */
    fun params(params: HttpStringMap): HttpGet {
        this.params = params
        return this
    }

    override fun getMethod(): String {
        return "GET"
    }

    override fun getRequestBody(): RequestBody? {
        return null
    }

    override fun getUrlSuffix(): String {
        return Util.buildGetParams(params)
    }
}
