/*
 * Copies a changed stage name onto the current summary value in place. It then assigns that same
 * instance back so the archive's setter runs; a null summary stays null.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class LoginTeacherUserInfoCacheUserInfoArchiveClosure2x2x10(private val archive: ISummaryArchive<UserInfo.Teacher?>) : Observer<String?>{
    override fun onChanged(t: String?) {
        archive.value = archive.value?.apply {
            stageName = t
        }
    }
}
