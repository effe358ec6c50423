/*
 * Keeps this module's visit counter and phone number in one Cache.Double store with a
 * SharedPreferences disk factory. Callers go through the read and write helpers.
 */
package com.lorvavik.phone.common.module.teacher.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object LocalCache {

    /**
     * Starts at 1 when nothing is stored. It is lazy because doubleCache is declared below and
     * must be set before the first access.
     */
    private val helloCount: IArchive<Int> by lazy {
        CacheArchives.obtain(doubleCache).obtainArchive(Int::class.javaObjectType, "helloCount", 1)
    }

    val phoneCache: IArchive<String?> by lazy {
        CacheArchives.obtain(doubleCache).obtainArchive(String::class.java, "phone", null)
    }

    private val doubleCache = Cache.Double(
        "module_teacher_cache",
        CacheScope.Global(),
        diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    fun getHelloContent(): String {
        // Each call increments and stores the count before reading it, so with the default of 1
        // the first call returns 2.
        helloCount.value = helloCount.value + 1
        return "你好，你是第${helloCount.value}位访问者。"
    }

    fun getPhone(): String? {
        return phoneCache.value
    }

    fun savePhone(phone: String?) {
        phoneCache.value = phone
    }

}
