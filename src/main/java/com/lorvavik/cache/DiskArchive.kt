/*
 * Archive whose value goes through the disk cache's current DiskIO on every read and write; writes
 * are also posted to observers.
 */
package com.lorvavik.cache

internal class DiskArchive<T>(
    cache: Cache.Disk,
    clazz: Class<T>,
    key: String,
    defaultValue: T
): Archive<T>(clazz, key, defaultValue) {

    private val archives: CacheArchives.Disk = CacheArchives.obtain(cache)

    override var value: T
        get() {
            return archives.read(this)
        }
        set(value) {
            archives.write(value, this)
            liveData.postValue(value)
        }

    /**
     * Reads through the current DiskIO and writes the result back, which also pushes it to
     * observers after a switch.
     */
    override fun refresh() {
        value = value
    }

}
