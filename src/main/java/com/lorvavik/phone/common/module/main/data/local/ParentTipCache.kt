/*
 * Persists one Boolean flag, defaulting to false, in a SharedPreferences-backed cache whose scope
 * is switchable and driven by the parent user info observable.
 */
package com.lorvavik.phone.common.module.main.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import com.lorvavik.phone.common.module.main.utils.UserInfoObservableUtils

object ParentTipCache {
    /**
     * Shares the name parent_tip_cache with CommonLoggedTipCache, but uses a switchable scope
     * rather than a global one.
     */
    private val cache: Cache.Double = Cache.Double(
        name = "parent_tip_cache",
        scope = CacheScope.Switchable(UserInfoObservableUtils.parentUserInfoObservable),
        diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**家长是否显示弹窗*/
    val showTipForBindChildFromRegisterArchive: IArchive<Boolean> by cache.archive(key = "showTipForBindChildFromRegister", defaultValue = false)
}
