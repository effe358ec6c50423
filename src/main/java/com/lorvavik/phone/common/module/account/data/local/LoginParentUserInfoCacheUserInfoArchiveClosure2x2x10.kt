/*
 * Observer that copies a new region name into the parent summary and stores it again.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class LoginParentUserInfoCacheUserInfoArchiveClosure2x2x10(
    private val archive: ISummaryArchive<UserInfo.Parent?>
) : Observer<String?> {

    /**
     * If the summary is null, nothing is set and null is written back, so the archive stays empty.
     */
    override fun onChanged(regionName: String?) {
        val userInfo = archive.value
        userInfo?.regionName = regionName
        archive.value = userInfo
    }

}
