/*
 * Keeps the logged-in parent's profile as named archives, all but two obtained lazily from one
 * SharedPreferences-backed cache. getInitUserInfo builds a UserInfo.Parent from the stored uid,
 * token and entrance. userInfoArchive is created lazily by its own initializer object, and
 * clearCurrent clears this object's cache.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheArchives
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo

object LoginParentUserInfoCache {

    /**
     * The cache name embeds Role.PARENT.symbol, and every archive obtained below through
     * CacheArchives.obtain(cache) reads and writes under it.
     */
    private val cache = Cache.Double(
        "common_account_login_${Role.PARENT.symbol}",
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**
     * Token and phone are taken from LoginCommonUserInfoCache rather than from this cache, so both
     * caches hand out the same archives.
     */
    val tokenArchive: IArchive<String?> = LoginCommonUserInfoCache.tokenArchive

    val phoneArchive: IArchive<String?> = LoginCommonUserInfoCache.phoneArchive

    /**
     * Each lazy archive is obtained on first access; uid defaults to null, which makes
     * getInitUserInfo return null.
     */
    val uidArchive: IArchive<Long?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(Long::class.javaObjectType, "uid", null)
    }

    val nameArchive: IArchive<String?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "name", null)
    }

    val avatarArchive: IArchive<String?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "avatar", null)
    }

    /**
     * Unlike uid, orgId and orgType default to 0L rather than null.
     */
    val orgIdArchive: IArchive<Long?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(Long::class.javaObjectType, "orgId", 0L)
    }

    val orgTypeArchive: IArchive<Long?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(Long::class.javaObjectType, "orgType", 0L)
    }

    /**
     * Defaults to false when nothing has been stored.
     */
    val parentSetPassWordArchive: IArchive<Boolean?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(Boolean::class.javaObjectType, "parentSetPassWord", false)
    }

    val childUidArchive: IArchive<Long?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(Long::class.javaObjectType, "child_uid", null)
    }

    val childNameArchive: IArchive<String?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "child_name", null)
    }

    val childAvatarArchive: IArchive<String?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "child_avatar", null)
    }

    val regionCodeArchive: IArchive<Int?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(Int::class.javaObjectType, "regionCode", null)
    }

    val regionNameArchive: IArchive<String?> by lazy {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "regionName", null)
    }

    val userInfoArchive: ISummaryArchive<UserInfo.Parent?> by lazy(LoginParentUserInfoCacheUserInfoArchiveClosure2)

    /**
     * Returns null unless both uid and token are set; entrance may be null. For example uid 42
     * with token null gives null, and uid 42 with token "t" gives Parent(42, "t", entrance).
     */
    internal fun getInitUserInfo(): UserInfo.Parent? {
        val uid = uidArchive.value
        val token = tokenArchive.value
        val entrance = LoginCommonUserInfoCache.entranceArchive.value
        if (uid == null || token == null) {
            return null
        }
        logD("initUserInfo Parent uid:$uid token:$token entrance:$entrance")
        return UserInfo.Parent(uid, token, entrance)
    }

    /**
     * Only archives built from this object's cache come from it; tokenArchive and phoneArchive
     * belong to LoginCommonUserInfoCache.
     */
    fun clearCurrent() {
        cache.clearCurrent()
    }

}
