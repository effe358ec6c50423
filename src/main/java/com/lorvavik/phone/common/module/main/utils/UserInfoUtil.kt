/*
 * Reads the logged-in account state on demand from the CommonAccount service that P2M locates,
 * with nothing cached: every getter looks the service up again, so each read queries it afresh.
 * Values that depend on the role take the first logged role in a fixed order, and the getters for
 * a single role return null when that role is not logged.
 */
package com.lorvavik.phone.common.module.main.utils

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService
import com.p2m.core.P2M

import kotlin.reflect.KClass

object UserInfoUtil {

    /**
     * Kept as a KClass, so every lookup below passes its .java form to P2M.
     */
    val commonAccount: KClass<CommonAccount> = CommonAccount::class

    /**
     * Checks student, then parent, then teacher. If both parent and teacher are logged, the parent
     * uid wins. It returns null if no role is logged, or if the first matching role's info is
     * null, because that case does not fall through to the next role.
     */
    val uid: Long?
        get() {
            val service = P2M.serviceOf(commonAccount.java)
            return when {
                service.hasLoggedRole(Role.STUDENT) -> service.getLoggedStudentUserInfoOrNull()?.uid
                service.hasLoggedRole(Role.PARENT) -> service.getLoggedParentUserInfoOrNull()?.uid
                service.hasLoggedRole(Role.TEACHER) -> service.getLoggedTeacherUserInfoOrNull()?.uid
                else -> null
            }
        }


    val parentUid: Long?
        get() = P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.uid
    val stuUid: Long?
        get() = P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()?.uid
    val teachertUid: Long?
        get() = P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()?.uid
    /**
     * Uses the same role order as uid, though with a separate service lookup.
     */
    val phone: String?
        get() {
            val service = P2M.serviceOf(commonAccount.java)
            return when {
                service.hasLoggedRole(Role.STUDENT) -> service.getLoggedStudentUserInfoOrNull()?.phone
                service.hasLoggedRole(Role.PARENT) -> service.getLoggedParentUserInfoOrNull()?.phone
                service.hasLoggedRole(Role.TEACHER) -> service.getLoggedTeacherUserInfoOrNull()?.phone
                else -> null
            }
        }
    /**
     * Null rather than false when no teacher is logged, so callers can tell "not logged" apart
     * from "not set".
     */
    val teacherSetPassWord: Boolean?
        get() = P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()?.teacherSetPassWord

    val parentSetPassWord: Boolean?
        get() = P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.parentSetPassWord

    val userRole: Role?
        get() {
            val service = P2M.serviceOf(commonAccount.java)
            // PT is checked first: a PT login counts as parent and teacher too.
            return when {
                service.hasLoggedRole(Role.PT) -> Role.PT
                service.hasLoggedRole(Role.STUDENT) -> Role.STUDENT
                // STUDENT outranks PARENT, which outranks TEACHER, so only one role is returned
                // even when several are logged.
                service.hasLoggedRole(Role.PARENT) -> Role.PARENT
                service.hasLoggedRole(Role.TEACHER) -> Role.TEACHER
                else -> null
            }
        }


    val isStudentLogged: Boolean
        get() = P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.STUDENT)


    val isTeacherLogged: Boolean
        get() = P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.TEACHER)

    val isPtLogged: Boolean
        get() = P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.PT)

    /**
    获取entity中的的用户信息
     * */
    fun getStudentInfo(): UserInfo.Student? {
        return P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()
    }

    fun getPTInfo(): UserInfo.PT? {
        return P2M.serviceOf(commonAccount.java).getLoggedPTUserInfoOrNull()
    }


}
