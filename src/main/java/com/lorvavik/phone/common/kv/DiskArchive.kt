/*
 * Archive backed by a disk cache: each read and write goes through that cache's archive holder,
 * and each write notifies internal observers and then calls notifyObservable.
 */
package com.lorvavik.phone.common.kv

internal class DiskArchive<T>(
    cache: Cache.Disk,
    clazz: Class<T>,
    key: String,
    defaultValue: T
) :
    Archive<T>(clazz, key, defaultValue) {
    //缓存管家
    private val archives: CacheArchives.Disk = CacheArchives.obtain(cache)

    override var value: T
        get() = archives.read(this)
        set(value) {
            archives.write(value, this)
            internalNotifyValueChanged(value)
            notifyObservable(value)
        }

    /**
     * Rereads the stored value and renotifies without writing anything back.
     */
    override fun refresh() {
        val value = this.value
        internalNotifyValueChanged(value)
        notifyObservable(value)
    }
}
