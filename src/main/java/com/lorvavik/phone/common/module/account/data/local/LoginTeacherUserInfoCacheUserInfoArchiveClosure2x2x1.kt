/*
 * Observes a Long? archive and ignores the new value. It rebuilds the whole teacher record from
 * the archives, so a cleared uid sets the summary archive to null.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class LoginTeacherUserInfoCacheUserInfoArchiveClosure2x2x1(private val archive: ISummaryArchive<UserInfo.Teacher?>) : Observer<Long?> {
    override fun onChanged(t: Long?) {
        archive.value = LoginTeacherUserInfoCache.initUserInfo
    }
}
