/*
 * Yields the uid for a PT login by reading the uid of the teacher part, not the parent part.
 */
package com.lorvavik.phone.common.module.account.init

import com.lorvavik.phone.common.module.account.data.event.UserInfo

internal object CommonAccountInitRefreshTokenUidClosure4 : (UserInfo.PT) -> Long {
    override fun invoke(it: UserInfo.PT): Long {
        // pt 登录时，uid 为老师uid
        return it.teacher.uid
    }
}
