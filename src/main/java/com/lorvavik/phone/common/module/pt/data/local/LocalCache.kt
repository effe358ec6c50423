/*
 * Stores PT module values in a cache backed by shared preferences: a visitor counter that
 * helloContent bumps on every read, and a phone number read and written through one archive, with
 * each archive created lazily.
 */
package com.lorvavik.phone.common.module.pt.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object LocalCache {

    private val doubleCache: Cache.Double =
        Cache.Double("module_pt_cache", CacheScope.Global(), SharedPreferencesDiskIOFactory(applicationGlobal))

    private val helloCount: IArchive<Int> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(Int::class.javaObjectType, "helloCount", 1)
    }

    val helloContent: String
        get() {
            // Every read writes back an increment, so a stored 1 yields visitor 2.
            helloCount.value++
            return "你好，你是第${helloCount.value}位访问者。"
        }

    val phoneArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(String::class.java, "phone", null)
    }

    /**
     * Null until savePhone stores a value.
     */
    val phone: String? get() = phoneArchive.value

    fun savePhone(phone: String?) {
        phoneArchive.value = phone
    }

}
