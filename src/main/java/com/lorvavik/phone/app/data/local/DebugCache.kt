/*
 * Holds debug settings: one Boolean archive, jumpSettingFirst, kept in a global-scope disk cache
 * named debug_cache whose IO comes from a SharedPreferencesDiskIOFactory built on
 * applicationGlobal.
 */
package com.lorvavik.phone.app.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object DebugCache {
    private val cache = Cache.Disk(
        "debug_cache",
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal),
    )
    /**
     * The synchronized lazy means the archive is obtained once even when several threads read it
     * first at the same time; it reads false until a value is stored.
     */
    val jumpSettingFirst: IArchive<Boolean> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache)
            .obtainArchive(
                Boolean::class.java,
                "jumpSettingFirst",
                false,
            )
    }
}
