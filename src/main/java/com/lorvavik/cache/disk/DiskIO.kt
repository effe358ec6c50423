/*
 * Defines how archive values are persisted. Values pass through converterFactory's converters into
 * storage form O, and Factory creates one instance per cache and identifier.
 */
package com.lorvavik.cache.disk

import com.lorvavik.cache.Archive
import com.lorvavik.cache.Cache

/**
 * 缓存的IO读写接口
 */
interface DiskIO<O> {

    val converterFactory: DiskValueConverter.Factory<O>

    fun <T> write(value: T, archive: Archive<T>)

    fun <T> read(archive: Archive<T>): T

    interface Factory<O> {
        fun create(cache: Cache.Disk, identifier: String?): DiskIO<O>
    }
}
