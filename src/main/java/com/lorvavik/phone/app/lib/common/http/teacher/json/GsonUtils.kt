/*
 * Converts between JSON text and objects through one Gson instance that all callers share, and
 * gives null instead of throwing when parsing fails.
 */
package com.lorvavik.phone.app.lib.common.http.teacher.json

import com.google.gson.Gson

/**
 * One shared Gson for the teacher requests' JSON.
 */
object GsonUtils {

    private val gson = Gson()

    /**
     * Null when [json] is not valid JSON for [clz].
     */
    @JvmStatic
    fun <T> fromJson(json: String?, clz: Class<T>): T? =
        runCatching { gson.fromJson(json, clz) }.getOrNull()

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
