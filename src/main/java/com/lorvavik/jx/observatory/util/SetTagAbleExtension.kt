/*
 * Attaches string-keyed values to any object through a synchronized WeakHashMap from the object to
 * its list of entries, so entries go once the object is no longer strongly reachable. Objects are
 * matched by equals and hashCode, so equal objects share entries. @Synchronized on these top-level
 * functions locks one shared class monitor, so they never interleave.
 */
package com.lorvavik.jx.observatory.util

import java.util.Collections
import java.util.WeakHashMap

private val tagCache = Collections.synchronizedMap(WeakHashMap<Any, MutableList<TagInfo>>())

@Synchronized
fun Any.setKeyValue(key: String, value: Any) {
    val tagInfos : MutableList<TagInfo> = tagCache[this] ?: Collections.synchronizedList(mutableListOf())
    tagCache[this] = tagInfos

    // An existing key is updated in place, so each key appears at most once per object.
    for (info in tagInfos) {
        if (info.key == key) {
            info.value = value
            return
        }
    }

    tagInfos.add(TagInfo(key, value))
}

@Synchronized
fun Any.getKeyValue(key: String): Any? {
    val tagInfos = tagCache[this] ?: return null
    for (info in tagInfos) {
        if (info.key == key) {
            return info.value
        }
    }
    return null
}

@Synchronized
fun Any.removeKeyValue(key: String) {
    val tagInfos = tagCache[this] ?: return

    for (info in tagInfos) {
        if (info.key == key) {
            // Returning right after the removal stops iterating a list that was just modified.
            tagInfos.remove(info)
            return
        }
    }
}


private class TagInfo(val key: String, var value: Any)
