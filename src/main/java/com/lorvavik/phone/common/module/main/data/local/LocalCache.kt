/*
 * Keeps a visit counter and a phone number in a globally scoped, SharedPreferences-backed cache,
 * exposing the phone both through its archive and through plain accessors.
 */
package com.lorvavik.phone.common.module.main.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object LocalCache {
    private val doubleCache = Cache.Double(
        name = "module_teacher_cache",
        scope = CacheScope.Global(),
        diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**
     * Starts at 1 and is private, so only getHelloContent changes it.
     */
    private val helloCount: IArchive<Int> by doubleCache.archive(key = "helloCount", defaultValue = 1)

    val phoneArchive: IArchive<String?> by doubleCache.archive<String?>(key = "phone", defaultValue = null)

    /**
     * Raises the stored count by one before formatting it, so from the default 1 the first message
     * shows 2, the next 3.
     */
    fun getHelloContent(): String {
        helloCount.value++
        return "你好，你是第${helloCount.value}位访问者。"
    }

    val phone: String?
        get() = phoneArchive.value

    /**
     * A null phone is stored as given, matching the archive's null default.
     */
    fun savePhone(phone: String?) {
        phoneArchive.value = phone
    }
}
