/*
 * Shares one lazily created Gson for all JSON conversion here; it writes characters such as <, >
 * and & without HTML escaping.
 */
package com.lorvavik.phone.common.api.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object GsonUtil {

    private val gson: Gson by lazy { GsonBuilder().disableHtmlEscaping().create() }

    @JvmStatic
    fun buildGson(): Gson? = gson

    @JvmStatic
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJson(json: String, type: Type): T? = gson.fromJson<T>(json, type)

    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)
}
