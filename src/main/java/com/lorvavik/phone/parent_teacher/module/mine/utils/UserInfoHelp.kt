package com.lorvavik.phone.parent_teacher.module.mine.utils

import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

/**
 * The logged parent-and-teacher account as the PT mine module reads it: its parent side, which
 * the parent's gateway serves.
 */
object UserInfoHelp {

    /** Null while no parent-and-teacher account is logged. */
    fun getParentUserInfo(): UserInfo.Parent? =
        P2M.serviceOf(CommonAccount::class.java).getLoggedPTUserInfoOrNull()?.parent

    /** The parent side's gateway, as the parent mine module reaches the same services. */
    fun getRoleGateway(): String = "plus-okay-middle/"
}
