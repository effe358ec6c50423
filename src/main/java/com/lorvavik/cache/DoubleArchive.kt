/*
 * Pairs the memory and disk archives for the same key: reads come from memory, writes go to both,
 * and observers watch memory's LiveData.
 */
package com.lorvavik.cache

import androidx.lifecycle.LiveData

internal class DoubleArchive<T>(
    cache: Cache.Double,
    clazz: Class<T>,
    key: String,
    defaultValue: T
): Archive<T>(clazz, key, defaultValue) {

    private val memoryArchive: Archive<T> = CacheArchives.obtain(cache.memory).obtainArchive(
        clazz, key, defaultValue
    )

    private val diskArchive: Archive<T> = CacheArchives.obtain(cache.disk).obtainArchive(
        clazz, key, defaultValue
    )

    override val observable: LiveData<T>
        get() = memoryArchive.observable

    override var value: T
        get() {
            return memoryArchive.value
        }
        set(value) {
            memoryArchive.value = value
            diskArchive.value = value
        }

    /**
     * Placed after both archive properties, so they are initialized when refresh runs; memory then
     * starts with the stored disk value.
     */
    init {
        refresh()
    }

    override fun refresh() {
        memoryArchive.value = diskArchive.value
    }

}
