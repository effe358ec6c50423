/*
 * Builds a GET: parameters collect in insertion order and are appended as query parameters when
 * the call is built.
 */
package com.lorvavik.phone.common.api.okayhttp

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * GET，参数放在查询串中
 */
class OkayHttpNoBodyParam(url: String) :
    OkayHttp<LinkedHashMap<String, Any?>, OkayHttpNoBodyParam>(url, LinkedHashMap()) {

    fun add(key: String, value: Any?): OkayHttpNoBodyParam {
        param[key] = value
        return this
    }

    override fun buildRequest(builder: Request.Builder): Request.Builder {
        val url = fullUrl().toHttpUrl().newBuilder()
        // Null values are left out; all other values are sent through toString.
        param.forEach { (k, v) -> if (v != null) url.addQueryParameter(k, v.toString()) }
        return builder.url(url.build()).get()
    }
}
