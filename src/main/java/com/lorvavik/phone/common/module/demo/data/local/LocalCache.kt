/*
 * Keeps two persisted values for the demo module, a visitor counter and a phone number, in one
 * named global cache written through SharedPreferences. Each archive is created lazily, and only
 * once, from that shared cache. The public functions then read or write those archives.
 */
package com.lorvavik.phone.common.module.demo.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object LocalCache {

    private val doubleCache = Cache.Double(
        name = "module_common_demo_cache",
        scope = CacheScope.Global(),
        diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    private val helloCount: IArchive<Int> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(Int::class.javaObjectType, "helloCount", 1)
    }

    val phoneArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(String::class.java, "phone", null)
    }

    /**
     * Reads the count, stores it plus one, then reads it back, so every call moves the stored
     * counter forward. If the archive starts from its default of 1, the first call stores and
     * reports 2.
     */
    fun getHelloContent(): String {
        val helloCountValue = helloCount.value
        // 自增
        helloCount.setValue(helloCountValue + 1)
        // 获取自增后的值
        return "你好，你是第${helloCount.value}位访问者。"
    }

    fun getPhone(): String? {
        return phoneArchive.value
    }

    fun savePhone(phone: String?) {
        phoneArchive.setValue(phone)
    }

}
