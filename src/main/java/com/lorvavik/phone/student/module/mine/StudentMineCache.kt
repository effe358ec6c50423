/*
 * Keeps one counter, the unread class join applications, in a SharedPreferences-backed cache whose
 * scope switches with the student user info, so each student reads their own count.
 */
package com.lorvavik.phone.student.module.mine

import com.lorvavik.phone.common.android.applicationGlobal
import com.lorvavik.phone.common.kv.Cache
import com.lorvavik.phone.common.kv.CacheScope
import com.lorvavik.phone.common.kv.IArchive
import com.lorvavik.phone.common.kv.disk.SharedPreferencesDiskIOFactory
import com.lorvavik.phone.student.module.mine.utils.UserInfoHelp

/**
 * The student mine screen's unread class join applications, kept apart for each logged student.
 */
object StudentMineCache {
    /**
     * Built lazily on first use, after applicationGlobal is set. The Switchable scope follows
     * studentUserInfoObservable, so the archive reads the count of the student now logged in.
     */
    private val cache: Cache.Double by lazy {
        Cache.Double(
            name = "student_mine_cache",
            scope = CacheScope.Switchable(UserInfoHelp.studentUserInfoObservable),
            diskIOFactory = SharedPreferencesDiskIOFactory(applicationGlobal)
        )
    }

    /**
     * A student with nothing stored reads 0.
     */
    val unreadClassApplyArchive: IArchive<Int> by lazy { cache.archive(key = "unread_class_apply", defaultValue = 0).value }
}
