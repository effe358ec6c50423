/*
 * Observer whose incoming token is ignored; each change rereads the archives through
 * getInitUserInfo, so clearing the token makes the summary null.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

// Rebuilds the summary whenever the token changes.
internal class LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x2(summaryArchive: ISummaryArchive<UserInfo.Student?>) : Observer<String?> {

    private val summaryArchive: ISummaryArchive<UserInfo.Student?>

    init {
        this.summaryArchive = summaryArchive
    }

    override fun onChanged(t: String?) {
        // Replaces the instance outright, so name, avatar and similar fields set earlier are
        // dropped.
        summaryArchive.value = LoginStudentUserInfoCache.getInitUserInfo()
    }
}
