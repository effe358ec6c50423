/*
 * Caches any object as JSON in its own SharedPreferences file, l_cache_<tag>, under the single key
 * value; apply writes it asynchronously.
 */
package com.lorvavik.jx.core.utils

import android.content.Context

import com.alibaba.fastjson.JSON

object LocalCache {
    fun save(tag: String, obj: Any) {
        val edit = AppContext.getContext().getSharedPreferences("l_cache_$tag", Context.MODE_PRIVATE)
        val json = JSON.toJSONString(obj)
        edit.edit().putString("value", json).apply()
    }

    /**
     * Returns null when nothing is stored or the JSON can't be parsed into clz.
     */
    fun <T> get(tag: String, clz: Class<T>): T? {
        val edit = AppContext.getContext().getSharedPreferences("l_cache_$tag", Context.MODE_PRIVATE)
        val string = edit.getString("value", null)
        try {
            return JSON.parseObject(string, clz)
        } catch (ignore: Exception) {
        }
        return null
    }
}
