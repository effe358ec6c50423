/*
 * Holds, for each cache, its archives keyed by string, and reacts to identifier switches. obtain
 * keeps one CacheArchives per equal Cache in a process-wide map, creating the subtype that matches
 * the cache kind on first use. obtainArchive builds and memoizes the archive for a key. switch
 * ignores a repeat of the current identifier; otherwise the subclass refreshes every archive, and
 * the disk variant first replaces its DiskIO with one for the new identifier.
 */
package com.lorvavik.cache

import com.lorvavik.cache.disk.DiskIO

sealed class CacheArchives private constructor(
    private val cache: Cache<*>
) {

    companion object {

        /**
         * Keyed by Cache equality, which compares toString, so a new Cache object with the same
         * tag, name and scope reuses the existing archives.
         */
        private val caches: MutableMap<Cache<*>, CacheArchives> = mutableMapOf()

        fun <ARCHIVES: CacheArchives> obtain(cache: Cache<ARCHIVES>) : ARCHIVES {
            val cacheArchives: CacheArchives? = caches[cache]
            return when(cache) {
                is Cache.Memory -> {
                    if (null == cacheArchives) {
                        Memory(cache).apply {
                            caches[cache] = this
                        }
                    } else {
                        cacheArchives
                    }
                }
                is Cache.Disk -> {
                    if (null == cacheArchives) {
                        Disk(cache).apply {
                            caches[cache] = this
                        }
                    } else {
                        cacheArchives
                    }
                }
                is Cache.Double -> {
                    if (null == cacheArchives) {
                        Double(cache).apply {
                            caches[cache] = this
                        }
                    } else {
                        cacheArchives
                    }
                }
            } as ARCHIVES
        }

    }

    private val archives: MutableMap<String, Archive<*>> = mutableMapOf()

    /**
     * Starts as null, so a first switch to a null identifier is skipped.
     */
    private var currentIdentifier: String? = null

    fun <T> obtainArchive(clazz: Class<T>, key: String, defaultValue: T): Archive<T> {
        // Erasure means the cast cannot check T; whatever archive is stored for the key is
        // returned, whatever clazz and default are passed.
        var archive: Archive<T>? = archives[key] as? Archive<T>
        if (null != archive) {
            return archive
        }
        archive = when(cache) {
            is Cache.Memory -> {
                MemoryArchive<T>(clazz, key, defaultValue)
            }
            is Cache.Disk -> {
                DiskArchive(cache, clazz, key, defaultValue)
            }
            is Cache.Double -> {
                DoubleArchive(cache, clazz, key, defaultValue)
            }
        }
        archives[key] = archive
        return archive
    }

    /**
     * Visits every archive created so far through obtainArchive.
     */
    protected fun refresh() {
        archives.values.forEach {
            it.refresh()
        }
    }

    internal fun switch(identifier: String?) {
        if (currentIdentifier == identifier) {
            return
        }
        this.currentIdentifier = identifier
        onSwitch(identifier)
    }

    abstract fun onSwitch(identifier: String?)

    class Memory(cache: Cache.Memory): CacheArchives(cache) {

        override fun onSwitch(identifier: String?) {
            refresh()
        }

    }

    class Disk(private val cache: Cache.Disk): CacheArchives(cache) {

        /**
         * A global cache gets a DiskIO for the literal global identifier, while a switchable one
         * starts with a null identifier until the first switch supplies one.
         */
        private var diskIO: DiskIO<*> =
            when(val scope = cache.scope) {
                is CacheScope.Global -> {
                    cache.diskIOFactory.create(cache, CacheScope.Global.name)
                }
                is CacheScope.Switchable -> {
                    cache.diskIOFactory.create(cache, null)
                }
            }

        fun <T> write(value: T, archive: Archive<T>) {
            diskIO.write(value, archive)
        }

        fun <T> read(archive: Archive<T>): T {
            return diskIO.read(archive)
        }

        /**
         * The DiskIO is replaced before refresh, so each archive re-reads from the new
         * identifier's storage.
         */
        override fun onSwitch(identifier: String?) {
            this.diskIO = cache.diskIOFactory.create(cache, identifier)
            refresh()
        }

    }

    class Double(cache: Cache.Double): CacheArchives(cache) {

        override fun onSwitch(identifier: String?) {
            refresh()
        }

    }

}
