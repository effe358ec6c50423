package com.lorvavik.phone.parent.module.mine

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory

/**
 * The parent mine screen's unread counts (missed device calls, class join applications), kept
 * apart for each logged parent.
 */
object ParentMineCache {
    private val cache: Cache.Double by lazy {
        Cache.Double(
            name = "parent_mine_cache",
            scope = CacheScope.Switchable(UserInfoHelp.parentUserInfoObservable),
            diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
        )
    }

    /** Missed calls of the bound device. */
    val unreadCallArchive: IArchive<Int> by lazy { cache.archive(key = "unread_call", defaultValue = 0).value }

    /** Class join applications not read yet. */
    val unreadClassApplyArchive: IArchive<Int> by lazy { cache.archive(key = "unread_class_apply", defaultValue = 0).value }
}
