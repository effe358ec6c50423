/*
 * Entry-count-bounded cache evicting least recently accessed entries.
 */
package yzx.video.tiny.core.info

import androidx.annotation.IntRange
import java.util.LinkedHashMap

class SimpleSizeMemoryCache<K, V> {

    /**
     * Access-order mode moves each read or write to the tail, so the head is the oldest.
     */
    private val map = LinkedHashMap<K, V>(16, 0.75f, true)
    private var max = Int.MAX_VALUE

    fun setMaxCacheSize(@IntRange(from = 16) maxSize: Int) {
        check(maxSize >= 16) { "最少缓存16条" }
        max = maxSize
        trimToSize(maxSize)
    }

    fun save(k: K, v: V) {
        map[k] = v
        trimToSize(max)
    }

    operator fun get(k: K): V? {
        return map[k]
    }

    private fun trimToSize(size: Int) {
        if (map.size <= size) return
        // For example, with 20 entries and a limit of 16, four head entries are removed.
        for (i in 0 until map.size - size) {
            val entry = map.entries.firstOrNull() ?: break
            map.remove(entry.key)
        }
    }
}
