/*
 * Describes a named cache with a scope and a storage kind (memory, disk or both), and hands out
 * property delegates that resolve keyed archives through CacheArchives. Equality and hash both use
 * the tag_name_scope string, so separately built Cache objects with the same kind, name and scope
 * share one CacheArchives entry. For a switchable scope, each subclass's init block observes the
 * identifier LiveData and calls switch on its archives at every change. A Double cache also builds
 * its own Memory and Disk caches with the same name and scope, and each of those observes the
 * identifier as well.
 */
package com.lorvavik.cache

import androidx.lifecycle.Observer
import com.lorvavik.cache.disk.DiskIO
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

sealed class Cache<ARCHIVES: CacheArchives> private constructor(
    internal val tag: String,
    internal val name: String,
    internal val scope: CacheScope,
) {

    companion object {

        const val TAG_MEMORY: String = "memory"

        const val TAG_DISK: String = "disk"

        const val TAG_DOUBLE: String = "double"

    }

    /**
     * Must be called from each subclass init block; observeForever has no lifecycle owner, so the
     * observer stays registered, and if the LiveData already holds a value it is delivered right
     * away.
     */
    protected fun init() {
        if (scope is CacheScope.Switchable) {
            scope.identifierObservable.observeForever(object: Observer<String> {
                override fun onChanged(t: String?) {
                    CacheArchives.obtain(this@Cache).switch(t)
                }

            })
        }
    }

    class Memory internal constructor(
        name: String,
        scope: CacheScope
    ): Cache<CacheArchives.Memory>(TAG_MEMORY, name, scope) {

        init {
            init()
        }

    }

    class Disk internal constructor(
        name: String,
        scope: CacheScope,
        internal val diskIOFactory: DiskIO.Factory<*>
    ): Cache<CacheArchives.Disk>(TAG_DISK, name, scope) {

        init {
            init()
        }
    }

    class Double internal constructor(
        name: String,
        scope: CacheScope,
        diskIOFactory: DiskIO.Factory<*>
    ): Cache<CacheArchives.Double>(TAG_DOUBLE, name, scope) {

        val memory: Memory = Memory(name, scope)

        val disk: Disk = Disk(name, scope, diskIOFactory)

        init {
            init()
        }
    }

    inline fun <reified T: Any> archive(
        key: String,
        defaultValue: T,
    ): ReadOnlyProperty<Any?, IArchive<T>> {
        return object: ReadOnlyProperty<Any?, IArchive<T>> {

            /**
             * The lookup runs on the first property read, not when the delegate is created, and
             * every later read returns the same archive.
             */
            private val archive: IArchive<T> by lazy {
                CacheArchives.obtain(this@Cache).obtainArchive(
                    T::class.java,
                    key,
                    defaultValue
                )
            }

            override fun getValue(thisRef: Any?, property: KProperty<*>): IArchive<T> {
                return archive
            }

        }
    }

    override fun hashCode(): Int {
        return this.toString().hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Cache<*>) return false
        return toString() == other.toString()
    }

    /**
     * For example, a disk cache named user in the global scope gives disk_user_global; every
     * Switchable scope is named switchable, so two switchable caches of the same kind and name
     * compare equal even with different identifier sources.
     */
    override fun toString(): String {
        return tag + "_" + name + "_" + scope.name
    }

}
