/*
 * Keeps protocol-agreement state in a global-scope Cache.Double named protocol_cache: two Boolean
 * archives for first agreement and a pending update, and nullable String archives for version,
 * title and content. Each archive is created lazily on first read through
 * CacheArchives.obtain(cache), using its key and default. isAgreedArchive is not stored; it is
 * recomputed from the two Boolean archives whenever either one changes.
 */
package com.lorvavik.phone.app.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import com.lorvavik.phone.common.kv.summary

object ProtocolCache {

    private val cache = Cache.Double(
        "protocol_cache",
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    val firstAgreedArchive: IArchive<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache)
            .obtainArchive(
                Boolean::class.java,
                "first_agreed",
                false,
            )
    }

    val hasUpdateArchive: IArchive<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache)
            .obtainArchive(
                Boolean::class.java,
                "has_update",
                false,
            )
    }

    // Agreed only when the protocol was accepted and no newer version is pending.
    val isAgreedArchive: ISummaryArchive<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        // Starts at false. Each source callback combines the changed value with the other
        // archive's current value. For example, first_agreed true and has_update true give false,
        // and has_update then turning false gives true.
        val archive = summary { false }
        archive.addSource(firstAgreedArchive) {
            archive.value = it && !hasUpdateArchive.value
        }
        archive.addSource(hasUpdateArchive) {
            archive.value = !it && firstAgreedArchive.value
        }
        archive
    }

    /**
     * Reads null until a version string is stored; title and content below follow the same
     * pattern.
     */
    val version: IArchive<String?> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache)
            .obtainArchive(
                String::class.java,
                "version",
                null,
            )
    }

    val title: IArchive<String?> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache)
            .obtainArchive(
                String::class.java,
                "title",
                null,
            )
    }

    val content: IArchive<String?> by lazy(LazyThreadSafetyMode.NONE) {
        CacheArchives.obtain(cache)
            .obtainArchive(
                String::class.java,
                "content",
                null,
            )
    }

}
