/*
 * Builds a JSON POST: every add writes into the JsonParam's JSONObject, and buildRequest posts its
 * serialized text to the full url.
 */
package com.lorvavik.phone.common.api.okayhttp

import com.lorvavik.phone.common.api.param.JsonParam
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * POST，请求体为JSON对象
 */
class OkayHttpJsonParam(url: String) : OkayHttp<JsonParam, OkayHttpJsonParam>(url, JsonParam()) {

    fun add(key: String, value: Any?): OkayHttpJsonParam {
        // A null value becomes JSONObject.NULL, so the key stays and is sent as null; a later add
        // with the same key replaces the value.
        param.json.put(key, value ?: JSONObject.NULL)
        return this
    }

    /**
     * 并入一个JSON对象字符串的所有字段
     */
    fun addAll(jsonObject: String): OkayHttpJsonParam {
        val source = JSONObject(jsonObject)
        source.keys().forEach { param.json.put(it, source.get(it)) }
        return this
    }

    fun addAll(map: Map<String, Any?>): OkayHttpJsonParam {
        map.forEach { (k, v) -> add(k, v) }
        return this
    }

    /**
     * 值为JSON字符串(对象或数组)时作为JSON元素加入，否则作为字符串
     */
    fun addJsonElement(key: String, jsonElement: String): OkayHttpJsonParam {
        // Example: "[1,2]" goes in as an array, while "12" or malformed text is stored as the
        // plain string.
        val value = runCatching { JSONTokener(jsonElement).nextValue() }.getOrNull()
        param.json.put(key, if (value is JSONObject || value is JSONArray) value else jsonElement)
        return this
    }

    override fun buildRequest(builder: Request.Builder): Request.Builder =
        builder.url(fullUrl()).post(param.buildRequestBody())
}
