/*
 * Persists what was last entered at login: the selected logged-in role, plus the last phone number
 * and uid for each role. All values come from one global double cache that uses SharedPreferences
 * for disk IO. Each archive is created lazily, under a lock, on first use. The role is kept as its
 * symbol string and exposed as a Role through a two-way transformation.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import com.lorvavik.phone.common.kv.transformation
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role

/**
 * 上一次登录信息的缓存。
 */
internal object LastInputCache {

    /**
     * Every archive below is obtained from this one cache, so they all share its name and scope.
     */
    private val cache =
        Cache.Double(
            "cache_common_account_last_input",
            CacheScope.Global(),
            SharedPreferencesDiskIOFactory(applicationGlobal)
        )

    /**
     * Private string view behind selectedLoggedPhoneRoleArchive. Reads map the symbol through
     * LoginStatus.from(...).loggedRole, and writes store role?.symbol, so writing a null role
     * stores null.
     */
    private val selectedLoggedRoleSymbolArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(
            clazz = String::class.java,
            key = "common_account_logged_role_symbol_selected",
            defaultValue = null
        )
    }

    /**
     * 被选择的登录成功的角色，以角色symbol的形式存储。
     */
    val selectedLoggedPhoneRoleArchive: IArchive<Role?> by
    selectedLoggedRoleSymbolArchive.transformation(
        map = { symbol ->
            LoginStatus.from(symbol).loggedRole
        },
        reverse = { role ->
            role?.symbol
        }
    )

    /**
     * The key embeds the role symbol, so STUDENT and PT each keep their own last phone.
     */
    val studentInputPhoneArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(
            clazz = String::class.java,
            key = "last_${Role.STUDENT.symbol}_input_phone",
            defaultValue = null
        )
    }

    val ptInputPhoneArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(
            clazz = String::class.java,
            key = "last_${Role.PT.symbol}_input_phone",
            defaultValue = null
        )
    }

    /**
     * Long::class.javaObjectType gives the boxed java.lang.Long, which lets the archive hold its
     * null default.
     */
    val studentInputUidArchive: IArchive<Long?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(
            clazz = Long::class.javaObjectType,
            key = "last_${Role.STUDENT.symbol}_input_uid",
            defaultValue = null
        )
    }

    val ptInputUidArchive: IArchive<Long?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(
            clazz = Long::class.javaObjectType,
            key = "last_${Role.PT.symbol}_input_uid",
            defaultValue = null
        )
    }
}
