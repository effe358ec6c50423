/*
 * Observer whose incoming uid is ignored; each change only triggers a rebuild of the summary from
 * the archives, giving null if uid or token is missing.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

// Rebuilds the summary whenever the uid changes.
internal class LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x1(summaryArchive: ISummaryArchive<UserInfo.Student?>) : Observer<Long?> {

    private val summaryArchive: ISummaryArchive<UserInfo.Student?>

    init {
        this.summaryArchive = summaryArchive
    }

    override fun onChanged(t: Long?) {
        // The fresh object gets only uid, token and entrance, so fields patched earlier by the
        // other observers are not carried over.
        summaryArchive.value = LoginStudentUserInfoCache.getInitUserInfo()
    }
}
