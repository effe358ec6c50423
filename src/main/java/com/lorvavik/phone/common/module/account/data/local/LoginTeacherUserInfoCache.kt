/*
 * Keeps the logged-in teacher's profile in a key-value cache named from Role.TEACHER.symbol, with
 * global scope and SharedPreferences-backed disk IO, as one lazily created typed archive per
 * field. The token and phone archives come from LoginCommonUserInfoCache instead. initUserInfo
 * builds a UserInfo.Teacher from uid, token and the common entrance value.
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

object LoginTeacherUserInfoCache {
    private val cache = Cache.Double(
        "common_account_login_" + Role.TEACHER.symbol,
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )
    /**
     * Owned by LoginCommonUserInfoCache rather than obtained from cache here.
     */
    val tokenArchive: IArchive<String?> = LoginCommonUserInfoCache.tokenArchive

    val phoneArchive: IArchive<String?> = LoginCommonUserInfoCache.phoneArchive

    /**
     * Each archive is created once, on first access; SYNCHRONIZED stops two threads from creating
     * it twice. javaObjectType asks for boxed java.lang.Long, so the archive can hold null.
     */
    val uidArchive: IArchive<Long?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(Long::class.javaObjectType, "uid", null)
    }

    val nameArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "name", null)
    }

    val avatarArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "avatar", null)
    }

    /**
     * The default here is 0, not null, unlike the string and uid archives.
     */
    val orgIdArchive: IArchive<Int?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(Int::class.javaObjectType, "orgId", 0)
    }

    val orgTypeArchive: IArchive<Int?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(Int::class.javaObjectType, "orgType", 0)
    }

    /**
     * Defaults to false when nothing is stored.
     */
    val teacherSetPassWordArchive: IArchive<Boolean?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(Boolean::class.javaObjectType, "teacherSetPassWord", false)
    }

    val schoolNameArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "schoolName", null)
    }

    val stageNameArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "stageName", null)
    }

    val subjectNameArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "subjectName", null)
    }

    val teacherRoleArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "teacherRole", null)
    }

    val userInfoArchive: ISummaryArchive<UserInfo.Teacher?> by lazy(LoginTeacherUserInfoCacheUserInfoArchiveClosure2)

    /**
     * Computed anew on every read. It returns null unless both uid and token are present, while
     * entrance may be null. For example, uid 42 and token "t" give Teacher(42, "t", entrance). The
     * log line leaves the token out.
     */
    internal val initUserInfo: UserInfo.Teacher?
        get() {
            val uid: Long? = uidArchive.value
            val token: String? = tokenArchive.value
            val entrance = LoginCommonUserInfoCache.entranceArchive.value
            return if (uid == null || token == null) {
                null
            } else {
                logD("initUserInfo Teacher uid:$uid entrance:$entrance")
                UserInfo.Teacher(uid, token, entrance)
            }
        }

    /**
     * Acts only on this object's cache.
     */
    fun clearCurrent() {
        cache.clearCurrent()
    }
}
