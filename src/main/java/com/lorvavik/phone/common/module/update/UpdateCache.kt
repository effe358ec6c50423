/*
 * Keeps version update state on disk in a global-scope cache named update, backed by
 * SharedPreferences on the application context.
 */
package com.lorvavik.phone.common.module.update

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

/**
 *描述：版本升级缓存
 */
object UpdateCache {

    private val cache = Cache.Disk(
        "update",
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**
     *已经保存的服务器版本号
     */
    val savedVersion: IArchive<Int> by lazy {
        // Asks for the boxed Integer class with -1 as the third argument; the archive is created
        // the first time savedVersion is read.
        CacheArchives.obtain(cache).obtainArchive(Int::class.javaObjectType, "version", -1)
    }
}
