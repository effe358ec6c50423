/*
 * Exposes LoginTeacherUserInfoCache.initUserInfo as a no-argument function object, so callers get
 * a fresh value on each invoke.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal object LoginTeacherUserInfoCacheUserInfoArchiveClosure2x1 : () -> UserInfo.Teacher? {
    override fun invoke() = LoginTeacherUserInfoCache.initUserInfo
}
