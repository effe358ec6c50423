/*
 * Reads the logged-in user's role, uid, phone and password flags from the CommonAccount service
 * fetched through P2M on each call. The role-generic getters check roles in a fixed order
 * (student, then parent, then teacher) and answer from the first role found logged, so the earlier
 * role wins when several are logged. The info and uid getters return null when the matching user
 * info is absent.
 */
package com.lorvavik.phone.common.module.setting

import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.p2m.core.P2M
import kotlin.reflect.KClass

object UserInfoUtil {
    val commonAccount: KClass<CommonAccount> = CommonAccount::class

    /**
     * 工具人
     */
    fun isPtLogged() = P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.PT)

    fun getPTInfo() = P2M.serviceOf(commonAccount.java).getLoggedPTUserInfoOrNull()

    /**
     * 学生
     */
    fun isStudentLogged() = P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.STUDENT)

    fun getStudentInfo() = P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()

    /**
     * common
     */
    fun getUid(): Long? {
        val service = P2M.serviceOf(commonAccount.java)
        // Example: with both student and parent logged, this returns the student uid. PT has no
        // branch here, so a PT-only login gives null.
        return if (service.hasLoggedRole(Role.STUDENT)) {
            service.getLoggedStudentUserInfoOrNull()?.uid
        } else if (service.hasLoggedRole(Role.PARENT)) {
            service.getLoggedParentUserInfoOrNull()?.uid
        } else if (service.hasLoggedRole(Role.TEACHER)) {
            service.getLoggedTeacherUserInfoOrNull()?.uid
        } else {
            null
        }
    }

    fun getUserRole(): Role? {
        val service = P2M.serviceOf(commonAccount.java)
        return when {
            service.hasLoggedRole(Role.STUDENT) -> Role.STUDENT
            service.hasLoggedRole(Role.PARENT) -> Role.PARENT
            service.hasLoggedRole(Role.TEACHER) -> Role.TEACHER
            // PT is checked last, so it is returned only when none of the other three roles is
            // logged.
            service.hasLoggedRole(Role.PT) -> Role.PT
            else -> null
        }
    }

    /**
     * 手机号
     */
    fun getPhone(): String? {
        val service = P2M.serviceOf(commonAccount.java)
        // Uses the same role order as getUid, so the phone and the uid come from the same role.
        return if (service.hasLoggedRole(Role.STUDENT)) {
            service.getLoggedStudentUserInfoOrNull()?.phone
        } else if (service.hasLoggedRole(Role.PARENT)) {
            service.getLoggedParentUserInfoOrNull()?.phone
        } else if (service.hasLoggedRole(Role.TEACHER)) {
            service.getLoggedTeacherUserInfoOrNull()?.phone
        } else {
            null
        }
    }

    /**
     * 家长
     */
    fun getParentUid() = P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.uid

    /**
     * 学生
     */
    fun getStuUid() = P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()?.uid

    /**
     * 老师
     */
    fun getTeachertUid() = P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()?.uid

    /**
     * 设置
     * 老师是否设置了密码
     */
    fun getTeacherSetPassWord() = P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()?.teacherSetPassWord

    fun getParentSetPassWord() = P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.parentSetPassWord
}
