/*
 * Function object whose invoke rereads uid, token and entrance through getInitUserInfo on every
 * call.
 */
package com.lorvavik.phone.common.module.account.data.local

import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal object LoginStudentUserInfoCacheUserInfoArchiveClosure2x1 : () -> UserInfo.Student? {

    override fun invoke() = LoginStudentUserInfoCache.getInitUserInfo()
}
