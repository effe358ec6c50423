/*
 * Reads the parent module's cached phone number from a SharedPreferences-backed store named
 * module_parent_cache, in global scope. The archive is obtained on the first getPhone call, which
 * returns null when nothing is stored; this object only reads the value.
 */
package com.lorvavik.phone.common.module.parent.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object LocalCache {

    private val doubleCache = Cache.Double(
        "module_parent_cache",
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    private val phoneCache: IArchive<String?> by lazy {
        CacheArchives.obtain(doubleCache).obtainArchive(String::class.java, "phone", null)
    }

    fun getPhone(): String? {
        return phoneCache.value
    }
}
