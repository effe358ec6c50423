/*
 * Keeps the signed-in user's account state in one global SharedPreferences-backed cache: login
 * status, entrance, role, phone, token and a fetch-completed flag. Login status and entrance are
 * stored as symbol strings and exposed as typed archives, and role is derived from login status.
 * Each archive is created lazily from the same cache, so clear acts on all of them at once.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import com.lorvavik.phone.common.kv.transformation
import com.lorvavik.phone.common.kv.transformationReadonly
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus

object LoginCommonUserInfoCache {

    private val cache = Cache.Double(
        "common_account_login",
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    private val loginStatusSymbolArchive by lazy {
        CacheArchives.obtain(cache).obtainArchive(
            String::class.java,
            key = "login_status_symbol",
            defaultValue = LoginStatus.NONE.symbol
        )
    }
    /**
     * Reads map the stored symbol through LoginStatus.from, and writes store LoginStatus.symbol,
     * so callers never handle raw strings.
     */
    val loginStatusArchive by loginStatusSymbolArchive.transformation(
        map = { LoginStatus.from(it) },
        reverse = LoginStatus::symbol
    )

    private val userEntranceSymbolArchive by lazy {
        CacheArchives.obtain(cache).obtainArchive(
            String::class.java,
            key = "user_entrance_symbol",
            defaultValue = LoginStatus.NONE.symbol
        )
    }

    val entranceArchive by userEntranceSymbolArchive.transformation(
        map = { Entrance.from(it) },
        reverse = Entrance::symbol
    )

    /**
     * Read-only, so role always follows the stored login status and cannot be set directly.
     */
    val roleArchive by loginStatusArchive.transformationReadonly { it.loggedRole }

    val phoneArchive: IArchive<String?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(
            String::class.java,
            key = "phone",
            defaultValue = null
        )
    }

    val tokenArchive: IArchive<String?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(
            String::class.java,
            key = "token",
            defaultValue = null
        )
    }

    /**
     * The boxed Boolean class is passed so the archive gets an object type, and an unset value
     * reads as false.
     */
    val fetchCompletedStatusArchive by lazy {
        CacheArchives.obtain(cache).obtainArchive(
            Boolean::class.javaObjectType,
            key = "fetch_completed_status",
            defaultValue = false
        )
    }

    fun clear() {
        cache.clearCurrent()
    }
}
