/*
 * Assembles a summary archive of a nullable student user info. It creates the summary, then
 * registers nine field archives of the login cache as its sources, each paired with its own
 * handler object that receives this same summary. The object is itself a no-argument function, so
 * each invoke call repeats the whole setup.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.kv.ISummaryArchive
import com.lorvavik.phone.common.kv.summary
import com.lorvavik.phone.common.module.account.data.event.UserInfo

// Builds the summary archive for the student user info from its field archives.
internal object LoginStudentUserInfoCacheUserInfoArchiveClosure2 : () -> ISummaryArchive<UserInfo.Student?> {
    override fun invoke(): ISummaryArchive<UserInfo.Student?> {
        // The summary is created before any source is added because every handler below is built
        // with a reference to it.
        val summary = summary(LoginStudentUserInfoCacheUserInfoArchiveClosure2x1)
        // Sources are added in the order uid, token, name, phone, avatar, region code, region
        // name, gender, class name.
        summary.addSource(LoginStudentUserInfoCache.uidArchive, LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x1(summary))
        summary.addSource(LoginStudentUserInfoCache.tokenArchive, LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x2(summary))
        summary.addSource(LoginStudentUserInfoCache.nameArchive, LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x3(summary))
        summary.addSource(LoginStudentUserInfoCache.phoneArchive, LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x4(summary))
        summary.addSource(LoginStudentUserInfoCache.avatarArchive, LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x5(summary))
        summary.addSource(
            LoginStudentUserInfoCache.regionCodeArchive,
            LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x6(summary)
        )
        summary.addSource(
            LoginStudentUserInfoCache.regionNameArchive,
            LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x7(summary)
        )
        summary.addSource(LoginStudentUserInfoCache.genderArchive, LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x8(summary))
        summary.addSource(
            LoginStudentUserInfoCache.classNameArchive,
            LoginStudentUserInfoCacheUserInfoArchiveClosure2x2x9(summary)
        )
        // Returned only after all nine sources are registered, so callers never receive a partly
        // wired summary.
        return summary
    }
}
