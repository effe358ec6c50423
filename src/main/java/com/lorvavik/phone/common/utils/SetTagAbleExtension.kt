package com.lorvavik.phone.common.utils

import java.util.Collections
import java.util.WeakHashMap

/**
 * Weak keys let tagged objects be collected along with their tags. Lookup uses the keys' equals
 * and hashCode, so equal objects share tags.
 */
private val tagCache = Collections.synchronizedMap(WeakHashMap<Any, MutableList<TagInfo>>())

@Synchronized
fun Any.setKeyValue(key: String, value: Any) {
    val tagInfos = tagCache[this] ?: Collections.synchronizedList(mutableListOf())
    tagCache[this] = tagInfos
    tagInfos.forEach {
        if (it.key == key) {
            it.value = value
            return
        }
    }

    tagInfos.add(TagInfo(key, value))
}

@Synchronized
fun Any.getKeyValue(key: String): Any? {
    val tagInfos = tagCache[this] ?: return null
    tagInfos.forEach {
        if (it.key == key) {
            return it.value
        }
    }

    return null
}

@Synchronized
fun Any.removeKeyValue(key: String) {
    val tagInfos = tagCache[this] ?: return
    tagInfos.forEach {
        if (it.key == key) {
            // Returning right after removal avoids continuing iteration over the list just
            // modified.
            tagInfos.remove(it)
            return
        }
    }
}

/**
 * The same as target.setKeyValue(key, value), in the form that names the tagged object first.
 */
@JvmName("setKeyValueOf")
fun setKeyValue(target: Any, key: String, value: Any) = target.setKeyValue(key, value)

/**
 * The same as target.getKeyValue(key), in the form that names the tagged object first.
 */
@JvmName("getKeyValueOf")
fun getKeyValue(target: Any, key: String): Any? = target.getKeyValue(key)

/**
 * One tag of an object: its key and current value.
 */
private class TagInfo(val key: String, var value: Any)
