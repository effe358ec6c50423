/*
 * Contract for a storage backend that reads, writes and clears Archive-described values, built per
 * cache and identifier by its Factory.
 */
package com.lorvavik.phone.common.kv.disk

import com.lorvavik.phone.common.kv.Archive
import com.lorvavik.phone.common.kv.Cache

internal interface DiskIO<O> {
    fun <T> read(archive: Archive<T>): T?
    fun <T> write(value: T?, archive: Archive<T>)
    fun clear()
    fun onSwitched()

    interface Factory<O> {
        fun create(cache: Cache.Disk, identifier: String?): DiskIO<O>
    }
}
