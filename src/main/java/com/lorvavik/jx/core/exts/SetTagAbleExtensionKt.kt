/*
 * Attaches string-keyed values to arbitrary objects without changing their classes. A weak map
 * holds each object's list of entries, so they go away once the object is collected; all three
 * functions are @Synchronized on the same file-level lock.
 */
package com.lorvavik.jx.core.exts

import java.util.Collections
import java.util.WeakHashMap

private val tagCache: MutableMap<Any, MutableList<TagInfo>> =
    Collections.synchronizedMap(WeakHashMap<Any, MutableList<TagInfo>>())


@Synchronized
fun Any.setKeyValue(key: String, value: Any) {

    val list = tagCache[this] ?: Collections.synchronizedList(mutableListOf())

    tagCache[this] = list


    // Linear scan; an existing key is updated in place through TagInfo's mutable value.
    val tag = (list as MutableList<TagInfo>).find { it.key == key }
    if (tag != null) {
        tag.value = value
    } else {
        list.add(TagInfo(key, value))
    }

}

@Synchronized
fun Any.getKeyValue(key: String): Any? {
    return tagCache[this]?.firstOrNull { it.key == key }?.value
}


@Synchronized
fun Any.removeKeyValue(key: String) {
    tagCache[this]?.find { it.key == key }?.run {
        tagCache[this@removeKeyValue]?.remove(this)
    }
}


private class TagInfo(val key: String, var value: Any)
