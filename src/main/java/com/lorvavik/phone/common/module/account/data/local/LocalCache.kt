/*
 * Keeps the account module's saved phone number and a visit counter in one global double cache
 * that writes through SharedPreferences. Its archives are created lazily, and callers read and
 * write them by value.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

internal object LocalCache {
    private val doubleCache =
        Cache.Double(
            "module_common_account_cache",
            CacheScope.Global(),
            SharedPreferencesDiskIOFactory(applicationGlobal)
        )

    /**
     * Starts at 1 before anything is stored, and only getHelloContent reads or changes it.
     */
    private val helloCount: IArchive<Int> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(
            clazz = Int::class.javaObjectType,
            key = "helloCount",
            defaultValue = 1
        )
    }

    val phoneArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(doubleCache).obtainArchive(
            clazz = String::class.java,
            key = "phone",
            defaultValue = null
        )
    }

    val phone:String? get() = phoneArchive.value

    /**
     * Increments before formatting, so the greeting shows the new count. With nothing stored, 1 is
     * read, 2 is written, and the text names visitor 2.
     */
    fun getHelloContent(): String {
        val value = helloCount.value
        helloCount.value = value + 1
        return "你好，你是第${helloCount.value}位访问者。"
    }


    fun savePhone(phone: String?) {
        phoneArchive.value = phone
    }


}
