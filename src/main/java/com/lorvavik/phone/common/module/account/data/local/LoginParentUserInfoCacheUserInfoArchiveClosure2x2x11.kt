/*
 * Observer that copies a changed child uid into the parent summary held by the archive.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class LoginParentUserInfoCacheUserInfoArchiveClosure2x2x11(
    private val archive: ISummaryArchive<UserInfo.Parent?>
) : Observer<Long?> {

    /**
     * The object is mutated in place, then written through the archive's setter; a null summary
     * stays null.
     */
    override fun onChanged(uid: Long?) {
        val userInfo = archive.value
        userInfo?.childUid = uid
        archive.value = userInfo
    }

}
