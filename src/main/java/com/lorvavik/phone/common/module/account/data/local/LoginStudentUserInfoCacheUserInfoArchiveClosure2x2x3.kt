/*
 * Copies a new name into the current student summary in place and writes the same instance back;
 * with no summary, null is written back and nothing is created.
 */
package com.lorvavik.phone.common.module.account.data.local

import androidx.lifecycle.Observer
import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal class LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x3(private val summaryArchive: ISummaryArchive<UserInfo.Student?>) : Observer<String?> {

    override fun onChanged(t: String?) {
        summaryArchive.value = summaryArchive.value?.apply {
            name = t
        }
    }
}
