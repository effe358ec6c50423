/*
 * Describes a named, scoped cache of archives in three kinds: memory, disk, or a double that holds
 * a memory and a disk cache of the same name and scope. Identity is the tag_name_symbol string.
 * The per-cache archive set is looked up through CacheArchives.obtain, so equal descriptors share
 * one set. For switchable scopes, each subclass's init registers a forever observer that switches
 * that set whenever the identifier owner changes.
 */
package com.lorvavik.phone.common.kv

import com.lorvavik.phone.common.kv.disk.DiskIO

/**
 * <p>
 * 档案缓存
 * </p>
 */
sealed class Cache<ARCHIVES : CacheArchives> private constructor(
    private val tag: String,
    internal val name: String,
    internal val scope: CacheScope
) {

    /**
     * Subclass init blocks call this after their own fields are set, so Double's memory and disk
     * exist first. The observer is never removed here.
     */
    protected fun init() {
        if (scope is CacheScope.Switchable) {
            scope.cacheIdentifierOwnerObservable.observeForever {
                CacheArchives.obtain(this).switch(it?.cacheIdentifier)
            }
        }
    }

    /**
     * 获取一个档案
     */
    inline fun <reified T> archive(
        key: String,
        defaultValue: T,
        mode: LazyThreadSafetyMode = LazyThreadSafetyMode.SYNCHRONIZED
    ): Lazy<IArchive<T>> = lazy(mode) {
        CacheArchives.obtain(this).obtainArchive(T::class.java, key, defaultValue)
    }

    /**
     * 清空当前缓存
     */
    open fun clearCurrent(): String? {
        return CacheArchives.obtain(this).clear()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is Cache<*>) {
            return false
        }
        return this.toString().equals(other.toString())
    }

    /**
     * For example, tag memory, name user and symbol s give memory_user_s, which also drives equals
     * and hashCode.
     */
    override fun toString(): String {
        return "${tag}_${name}_${scope.symbol}"
    }


    class Memory internal constructor(
        name: String,
        scope: CacheScope
    ) : Cache<CacheArchives.Memory>(TAG_MEMORY, name, scope) {

        init {
            init()
        }
    }

    class Disk internal constructor(
        name: String,
        scope: CacheScope,
        internal val diskIOFactory: DiskIO.Factory<*>
    ) : Cache<CacheArchives.Disk>(TAG_DISK, name, scope) {

        init {
            init()
        }
    }

    class Double internal constructor(
        name: String,
        scope: CacheScope,
        diskIOFactory: DiskIO.Factory<*>
    ) : Cache<CacheArchives.Double>(TAG_DOUBLE, name, scope) {

        internal val memory = Memory(name, scope)

        internal val disk = Disk(name, scope, diskIOFactory)

        init {
            init()
        }

        /**
         * Clears both halves first, then the double's own set, and returns the double's current
         * identifier.
         */
        override fun clearCurrent(): String? {
            memory.clearCurrent()
            disk.clearCurrent()
            return super.clearCurrent()
        }
    }

    companion object {

        internal const val TAG_MEMORY = "memory"

        internal const val TAG_DISK = "disk"

        internal const val TAG_DOUBLE = "double"
    }
}
