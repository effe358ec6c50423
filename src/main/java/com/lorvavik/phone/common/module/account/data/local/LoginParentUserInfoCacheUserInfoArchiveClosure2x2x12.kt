/*
 * Observer that copies a changed child name into the parent summary held by the archive.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class LoginParentUserInfoCacheUserInfoArchiveClosure2x2x12(
    private val archive: ISummaryArchive<UserInfo.Parent?>
) : Observer<String?> {

    /**
     * The name is set on the current object, which is then assigned back; with no summary, null is
     * stored.
     */
    override fun onChanged(name: String?) {
        val userInfo = archive.value
        userInfo?.childName = name
        archive.value = userInfo
    }

}
