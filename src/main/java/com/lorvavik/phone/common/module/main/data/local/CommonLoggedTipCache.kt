/*
 * Holds two persisted Boolean flags, both defaulting to false, in a globally scoped cache backed
 * by SharedPreferences through the application context.
 */
package com.lorvavik.phone.common.module.main.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

object CommonLoggedTipCache {
    /**
     * The name parent_tip_cache is also used by ParentTipCache, which scopes its cache by the
     * parent user instead of globally.
     */
    private val cache: Cache.Double = Cache.Double(
        name = "parent_tip_cache",
        scope = CacheScope.Global(),
        diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**老师是否显示弹窗*/
    val showTipForTeacherBindPhoneFromLoginArchive: IArchive<Boolean> by cache.archive(key = "showTipForTeacherBindPhone", defaultValue = false)

    /**学生是否显示弹窗*/
    val showTipForStudentBindPhoneFromLoginArchive: IArchive<Boolean> by cache.archive(key = "showTipForStudentBindPhone", defaultValue = false)


    /**
     * Acts on the whole cache rather than on one archive, so both flags are cleared together.
     */
    fun clear() {
        cache.clearCurrent()
    }
}
