/*
 * Copies the region code, null included, onto the existing summary and reassigns it; this never
 * builds a summary, so a null one stays null.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x6(private val summaryArchive: ISummaryArchive<UserInfo.Student?>) : Observer<Int?> {

    override fun onChanged(t: Int?) {
        summaryArchive.value = summaryArchive.value?.apply {
            regionCode = t
        }
    }
}
