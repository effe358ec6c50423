/*
 * Keeps two persisted values for the student module, a visit counter and a phone number, in one
 * named global cache backed by shared preferences. Each value is an archive of that cache, created
 * lazily under a lock the first time it is accessed.
 */
package com.lorvavik.phone.common.module.student.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object LocalCache {


    private val doubleCache = Cache.Double(
        name = "module_student_cache",
        scope = CacheScope.Global(),
        diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**
     * The counter uses the boxed Integer class and defaults to 1 when nothing is stored.
     */
    private val helloCount: IArchive<Int> by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(Int::class.javaObjectType, "helloCount", 1)
    }

    /**
     * This archive defaults to null, so getPhone returns null until savePhone stores a number.
     */
    val phoneArchive: IArchive<String?> by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(
            String::class.java,
            "phone",
            null
        )
    }

    fun getHelloContent(): String {
        // The counter is incremented before it is read, so with the default of 1 the first call
        // reports visitor 2.
        helloCount.value = helloCount.value + 1
        return "你好，你是第${helloCount.value}位访问者。"
    }

    fun getPhone() =
        phoneArchive.value

    fun savePhone(phone: String?) {
        phoneArchive.value = phone
    }
}
