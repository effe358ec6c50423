/*
 * Observer that replaces the parent summary archive's value with a freshly built UserInfo.Parent.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

// Rebuilds the whole summary whenever the uid changes.
internal class LoginParentUserInfoCacheUserInfoArchiveClosure2x2x1(
    private val archive: ISummaryArchive<UserInfo.Parent?>
) : Observer<Long?> {

    /**
     * The argument isn't used; getInitUserInfo re-reads uid and token, so a missing one stores
     * null.
     */
    override fun onChanged(uid: Long?) {
        archive.value = LoginParentUserInfoCache.getInitUserInfo()
    }

}
