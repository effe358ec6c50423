/*
 * Pairs a memory archive and a disk archive built with the same class, key and default. Reads,
 * observe and the observable all come from memory, writes go to both, and construction copies the
 * disk value into memory.
 */
package com.lorvavik.phone.common.kv

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**双存档。读内存。双写，内存和磁盘都写*/
internal class DoubleArchive<T>(
    cache: Cache.Double,
    clazz: Class<T>,
    key: String,
    defaultValue: T
) :
    Archive<T>(clazz, key, defaultValue) {
    /**内存存档*/
    internal val memoryArchive: Archive<T> =
        CacheArchives.obtain(cache.memory).obtainArchive(clazz, key, defaultValue)
    /**磁盘存档*/
    private val diskArchive: Archive<T> =
        CacheArchives.obtain(cache.disk).obtainArchive(clazz, key, defaultValue)

    override val observable: LiveData<T>
        get() = memoryArchive.observable

    override var value: T
        get() = memoryArchive.value
        set(value) {
            memoryArchive.value = value
            diskArchive.value = value
        }

    init {
        // Runs after both archive fields are initialised, so memory starts out holding the stored
        // disk value.
        refresh()
    }

    override fun observe(observer: Observer<T>): Boolean {
        return memoryArchive.observe(observer)
    }

    override fun refresh() {
        memoryArchive.value = diskArchive.value
    }
}
