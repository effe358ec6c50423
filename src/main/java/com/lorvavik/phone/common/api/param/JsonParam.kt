/*
 * Holds a JSON object body; buildRequestBody serializes its current contents on every call as
 * UTF-8 application/json.
 */
package com.lorvavik.phone.common.api.param

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * JSON对象请求体
 */
class JsonParam : AbstractBodyParam<JsonParam>() {

    val json = JSONObject()

    override fun buildRequestBody(): RequestBody =
        json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
}
