/*
 * Holds the archives of one cache under its current identifier and reacts when that identifier
 * switches. Archives are created once per key and kept, so a switch only refreshes them. The disk
 * variant also swaps its DiskIO and makes reads that arrive mid-swap wait. The companion maps each
 * cache descriptor to a single CacheArchives, created on first request.
 */
package com.lorvavik.phone.common.kv

import com.lorvavik.phone.common.kv.disk.DiskIO

/**
 * <p>
 * 在指定的标识范围内的档案缓存
 * </p>
 */
sealed class CacheArchives(private val cache: Cache<*>) {

    private val archives = LinkedHashMap<String, Archive<*>>()

    protected var currentIdentifier: String? = null

    @Suppress("UNCHECKED_CAST")
    fun <T> obtainArchive(clazz: Class<in T & Any>, key: String, defaultValue: T): Archive<T> {
        // The first caller's class and default value win, and later calls with the same key get
        // that existing archive.
        var archive = archives[key] as? Archive<T>
        if (archive == null) {
            archive = when (cache) {
                is Cache.Memory -> {
                    MemoryArchive(clazz as Class<T>, key, defaultValue)
                }
                is Cache.Disk -> {
                    DiskArchive(cache, clazz as Class<T>, key, defaultValue)
                }
                is Cache.Double -> {
                    DoubleArchive(cache, clazz as Class<T>, key, defaultValue)
                }
            }
            archives[key] = archive
        }
        return archive
    }

    protected fun refresh() {
        archives.forEach { it.value.refresh() }
    }

    internal fun switch(identifier: String?) {
        // The same identifier, null to null included, returns early so archives are not refreshed
        // needlessly.
        if (currentIdentifier == identifier) {
            return
        }
        currentIdentifier = identifier
        onSwitch(identifier)
    }

    abstract fun onSwitch(identifier: String?)

    abstract fun clear(): String?


    class Memory internal constructor(cache: Cache.Memory) : CacheArchives(cache) {

        override fun onSwitch(identifier: String?) {
            refresh()
        }

        // Clearing only refreshes this set's archives and returns the identifier it applied to.
        override fun clear(): String? {
            refresh()
            return currentIdentifier
        }
    }

    class Disk internal constructor(private val cache: Cache.Disk) : CacheArchives(cache) {

        @Volatile
        private var diskIO: DiskIO<*>

        init {
            // The first DiskIO uses the global owner's identifier, or the switchable scope's
            // current value, which is null before any owner is set.
            diskIO = when (val scope = cache.scope) {
                is CacheScope.Global -> {
                    cache.diskIOFactory.create(
                        cache,
                        scope.cacheIdentifierOwner.cacheIdentifier
                    )
                }
                is CacheScope.Switchable -> {
                    cache.diskIOFactory.create(
                        cache,
                        scope.cacheIdentifierOwnerObservable.value?.cacheIdentifier
                    )
                }
            }
        }

        fun <T> write(value: T, archive: Archive<T>) {
            diskIO.write(value, archive)
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> read(archive: Archive<T>): T {
            // This is the lock-free path. While onSwitch replaces diskIO, readers instead wait on
            // readLock until they are notified.
            if (!switching) {
                return diskIO.read(archive) as T
            }
            synchronized(readLock) {
                // The loop re-checks the volatile flag after each wakeup, so a spurious wakeup
                // cannot read mid-swap.
                while (switching) {
                    (readLock as java.lang.Object).wait()
                }
                return diskIO.read(archive) as T
            }
        }

        @Volatile
        private var switching = false

        private val readLock = Any()

        override fun onSwitch(identifier: String?) {
            // The old DiskIO is kept so it is told it was switched out only after archives have
            // refreshed from the new one.
            val oldDiskIO = diskIO
            switching = true
            diskIO = cache.diskIOFactory.create(cache, identifier)
            switching = false
            synchronized(readLock) {
                (readLock as java.lang.Object).notifyAll()
            }

            refresh()
            oldDiskIO.onSwitched()
        }

        override fun clear(): String? {
            // Storage is wiped first so the refresh that follows sees the emptied store.
            diskIO.clear()
            refresh()
            return currentIdentifier
        }
    }

    class Double internal constructor(cache: Cache.Double) : CacheArchives(cache) {

        override fun onSwitch(identifier: String?) {
            refresh()
        }

        override fun clear(): String? {
            refresh()
            return currentIdentifier
        }
    }

    companion object {

        /**
         * Keyed by Cache equality, that is its tag_name_symbol string, so separate Cache objects
         * with the same string share one set.
         */
        private val caches = LinkedHashMap<Cache<*>, CacheArchives>()

        /**
         * The when branch matches the cache's subclass, so the cast holds: a Cache.Disk key, whose
         * tag is disk, always maps to CacheArchives.Disk.
         */
        fun <ARCHIVES : CacheArchives> obtain(cache: Cache<ARCHIVES>): ARCHIVES {
            var archives = caches[cache]
            when (cache) {
                is Cache.Memory -> {
                    if (archives == null) {
                        archives = Memory(cache)
                        caches[cache] = archives
                    }
                }
                is Cache.Disk -> {
                    if (archives == null) {
                        archives = Disk(cache)
                        caches[cache] = archives
                    }
                }
                is Cache.Double -> {
                    if (archives == null) {
                        archives = Double(cache)
                        caches[cache] = archives
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            return archives as ARCHIVES
        }

    }
}
