/*
 * Maps a teacher's user info to its uid as a reusable singleton function.
 */
package com.lorvavik.phone.common.module.account.init

import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal object CommonAccountInitRefreshTokenUidClosure3 : (UserInfo.Teacher) -> Long {
    override fun invoke(it: UserInfo.Teacher) = it.uid
}
