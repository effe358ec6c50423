/*
 * Answers questions about the logged-in account by fetching the CommonAccount service through P2M
 * on every call, so results follow the current login. Role checks test whether the matching user
 * info is non-null. getRoleGateway maps a role to a path prefix.
 */
package com.lorvavik.phone.common.module.scan.utils

import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M

object UserInfoHelp {
    private val commonAccount = CommonAccount::class

    fun isStudentRole() = P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull() != null

    fun isPTRole() = P2M.serviceOf(commonAccount.java).getLoggedPTUserInfoOrNull() != null

    /**
     * True both when no parent is logged in and when the logged parent has no childUid.
     */
    fun isUnBindChild() =
        P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.childUid == null

    fun getTeacherUid() =
        P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()?.uid.value()

    fun getParentUserInfo() =
        P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()

    fun getStudentUserInfo() =
        P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()

    fun hasLoggedRole(role:Role) =
        P2M.serviceOf(commonAccount.java).hasLoggedRole(role)

    fun getRoleGateway(role:Role):String? {
        val service = P2M.serviceOf(commonAccount.java)
        return when(role) {
            Role.STUDENT -> "ok-student-middle/"
            Role.PARENT -> "plus-okay-middle/"
            Role.TEACHER -> "teacher-app/"
            else -> {
                null
            }
        }
    }
}
