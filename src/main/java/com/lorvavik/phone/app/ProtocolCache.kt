/*
 * Holds the persisted protocol state: whether the user first agreed, whether an update is pending,
 * and the protocol's version, title and content, all drawn from one shared
 * SharedPreferences-backed cache. Each archive is built lazily without synchronization, so first
 * access is expected from one thread. isAgreedArchive is derived rather than stored, and is
 * recomputed whenever either boolean archive changes.
 */
package com.lorvavik.phone.app

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.IArchiveSummary
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import com.lorvavik.phone.common.kv.summary

object ProtocolCache {

    private val cache = Cache.Double(
        "protocol_cache",
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**
     * 第一次同意协议
     */
    val firstAgreedArchive: IArchive<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache).obtainArchive(Boolean::class.javaObjectType, "first_agreed", false)
    }

    /**
     * 是否有协议更新；有则[isAgreedArchive]为false
     */
    val hasUpdateArchive: IArchive<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache).obtainArchive(Boolean::class.javaObjectType, "has_update", false)
    }

    /**
     * 是否已同意
     */
    val isAgreedArchive: IArchiveSummary<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        // Starts at false; the addSource lambdas read the other archive with !!, relying on both
        // archives' false defaults.
        summary {
            false
        }.apply {
            addSource(firstAgreedArchive) {
                // Example: first agreed true with no pending update gives true; with has_update
                // true it stays false.
                value = it && !hasUpdateArchive.value!!
            }
            addSource(hasUpdateArchive) {
                // A pending update forces false; clearing it restores the first-agreement value.
                value = !it && firstAgreedArchive.value!!
            }
        }
    }

    /**
     * 版本号
     */
    val version: IArchive<String> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "version", null)
    }

    /**
     * 标题
     */
    val title: IArchive<String> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "title", null)
    }

    /**
     * 内容
     */
    val content: IArchive<String> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "content", null)
    }

}
