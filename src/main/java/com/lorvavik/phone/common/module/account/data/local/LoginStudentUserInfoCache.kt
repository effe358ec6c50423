/*
 * Keeps the logged-in student's profile in a persisted key-value cache and exposes each field as
 * its own archive, created on first access. Token and phone come from LoginCommonUserInfoCache and
 * are not kept here. getInitUserInfo combines the cached uid, token and common entrance into a
 * student summary, which the observer classes in this package rebuild or patch as single fields
 * change.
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

/**
 * @Description : 学生端登录用户信息相关数据
 */
object LoginStudentUserInfoCache {

    /**
     * Persisted through SharedPreferences in global scope, under a name that ends with the student
     * role's symbol.
     */
    private val cache = Cache.Double(
        "common_account_login_" + Role.STUDENT.symbol,
        CacheScope.Global(),
        SharedPreferencesDiskIOFactory(applicationGlobal)
    )

    /**
     * Reused from LoginCommonUserInfoCache instead of being obtained from this object's cache.
     */
    val tokenArchive: IArchive<String?> = LoginCommonUserInfoCache.tokenArchive
    val phoneArchive: IArchive<String?> = LoginCommonUserInfoCache.phoneArchive

    /**
     * javaObjectType gives java.lang.Long rather than primitive long, so the archive can hold
     * null, its default; the synchronized lazy creates it once even when several threads read it
     * first.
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
     * Boxed Integer for the same reason as uid: a missing region code reads as null, not 0.
     */
    val regionCodeArchive: IArchive<Int?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(Int::class.javaObjectType, "regionCode", null)
    }

    val regionNameArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "regionName", null)
    }

    val genderArchive: IArchive<Int?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(Int::class.javaObjectType, "gender", null)
    }

    val classNameArchive: IArchive<String?> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        CacheArchives.obtain(cache).obtainArchive(String::class.java, "className", null)
    }

    val userInfoArchive: ISummaryArchive<UserInfo.Student?> by lazy(LoginStudentUserInfoCacheUserInfoArchiveClosure2)

    /**
     * Acts only on this object's cache, which backs uid through className; the token and phone
     * archives were not obtained from it.
     */
    fun clearCurrent() {
        cache.clearCurrent()
    }

    /**
     * Builds the student from the cached uid and token; null if either is missing.
     */
    internal fun getInitUserInfo(): UserInfo.Student? {
        // Only uid and token gate the result; entrance may be null and is passed through. Example:
        // uid 42 with a token gives Student(42, token, entrance), while a null uid gives null
        // whatever the token.
        val uid = uidArchive.value
        val token = tokenArchive.value
        val entrance = LoginCommonUserInfoCache.entranceArchive.value
        return if (uid != null && token != null) {
            logD("initUserInfo Student uid:$uid token:$token entrance:$entrance")
            UserInfo.Student(uid, token, entrance)
        } else null
    }
}
