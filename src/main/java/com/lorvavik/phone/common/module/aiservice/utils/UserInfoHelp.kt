/*
 * Reads the logged-in account from the P2M account service and derives from it a uid, a token, the
 * student's uid and name, a role web symbol and a role gateway path. Each getter fetches the
 * service again on every access and stores nothing. When no matching role is logged in, the
 * getters return null. The role order differs between getters: uid, token and studentUid check
 * parent first, while studentName, roleWebSymbol and roleGateway check student first. So with both
 * roles logged in, the values can come from different accounts.
 */
package com.lorvavik.phone.common.module.aiservice.utils

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService
import com.p2m.core.P2M

/**
 * 获取当前登录用户信息
 */

object UserInfoHelp {

    /**
     * Only the first logged role in the order parent, student, teacher is used. If the parent role
     * is logged but its info is null, the result is null, and the student role is not tried.
     */
    val loggedCurrentUid: Long?
        get() {
            val commonAccountService = P2M.serviceOf<CommonAccount>() as CommonAccountService
            var uid: Long? = null
            if (commonAccountService.hasLoggedRole(Role.PARENT)) {
                uid = commonAccountService.getLoggedParentUserInfoOrNull()?.uid
            } else if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
                uid = commonAccountService.getLoggedStudentUserInfoOrNull()?.uid
            } else if (commonAccountService.hasLoggedRole(Role.TEACHER)) {
                uid = commonAccountService.getLoggedTeacherUserInfoOrNull()?.uid
            }
            return uid
        }

    /**
     * Follows the same role order and null rule as loggedCurrentUid, so the token belongs to the
     * same account as that uid.
     */
    val loggedCurrentToken: String?
        get() {
            val commonAccountService = P2M.serviceOf<CommonAccount>() as CommonAccountService
            var token: String? = null
            if (commonAccountService.hasLoggedRole(Role.PARENT)) {
                token = commonAccountService.getLoggedParentUserInfoOrNull()?.token
            } else if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
                token = commonAccountService.getLoggedStudentUserInfoOrNull()?.token
            } else if (commonAccountService.hasLoggedRole(Role.TEACHER)) {
                token = commonAccountService.getLoggedTeacherUserInfoOrNull()?.token
            }
            return token
        }

    /**
     * For a parent this is the child's uid, for a student their own uid, and for a teacher-only
     * login it is null.
     */
    val studentUid: Long?
        get() {
            val commonAccountService = P2M.serviceOf<CommonAccount>() as CommonAccountService
            var uid: Long? = null
            if (commonAccountService.hasLoggedRole(Role.PARENT)) {
                uid = commonAccountService.getLoggedParentUserInfoOrNull()?.childUid
            } else if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
                uid = commonAccountService.getLoggedStudentUserInfoOrNull()?.uid
            }
            return uid
        }

    /**
     * Checks student before parent, which is the reverse of studentUid. With both roles logged in,
     * the name comes from the student account while studentUid gives the parent's childUid.
     */
    val studentName: String?
        get() {
            var studentName: String? = null
            if (isStudentLogged) {
                studentName =
                    (P2M.serviceOf<CommonAccount>() as CommonAccountService).getLoggedStudentUserInfoOrNull()?.name
            } else if (isParentLogged) {
                studentName =
                    (P2M.serviceOf<CommonAccount>() as CommonAccountService).getLoggedParentUserInfoOrNull()?.childName
            }
            return studentName
        }

    val isStudentLogged: Boolean
        get() = (P2M.serviceOf<CommonAccount>() as CommonAccountService).hasLoggedRole(
            Role.STUDENT
        )

    val isParentLogged: Boolean
        get() = (P2M.serviceOf<CommonAccount>() as CommonAccountService).hasLoggedRole(
            Role.PARENT
        )

    /**
     * Reads the webSymbol constant from the Role entry that matches; if several roles are logged
     * in, student wins over parent and parent over teacher.
     */
    val roleWebSymbol: Int?
        get() {
            val commonAccountService = P2M.serviceOf<CommonAccount>() as CommonAccountService
            var webSymbol: Int? = null
            if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
                webSymbol = Role.STUDENT.webSymbol
            } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
                webSymbol = Role.PARENT.webSymbol
            } else if (commonAccountService.hasLoggedRole(Role.TEACHER)) {
                webSymbol = Role.TEACHER.webSymbol
            }
            return webSymbol
        }

    /**
     * Returns a fixed path segment ending in a slash, chosen by the same order as roleWebSymbol,
     * so it can be put directly in front of a request path.
     */
    val roleGateway: String?
        get() {
            val commonAccountService = P2M.serviceOf<CommonAccount>() as CommonAccountService
            var roleGateway: String? = null
            if (commonAccountService.hasLoggedRole(Role.STUDENT)) {
                roleGateway = "ok-student-middle/"
            } else if (commonAccountService.hasLoggedRole(Role.PARENT)) {
                roleGateway = "plus-okay-middle/"
            } else if (commonAccountService.hasLoggedRole(Role.TEACHER)) {
                roleGateway = "teacher-app/"
            }
            return roleGateway
        }

}
