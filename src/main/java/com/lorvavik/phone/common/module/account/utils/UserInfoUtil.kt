/*
 * Reads the logged-in account through the CommonAccount service and event that P2M looks up, and
 * gives each caller a role-specific field such as uid, name, token, phone or avatar. Every
 * accessor fetches the service again and asks hasLoggedRole which roles are logged in, so its
 * results follow the account state at the moment of the call. Nothing is cached in this object.
 * Most accessors test student, then parent, then teacher. getUserInfo, studentUid and getSystemIds
 * use their own order or data source.
 */
package com.lorvavik.phone.common.module.account.utils

import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountService
import com.p2m.core.P2M

/**
 * @description: 用户信息
 */
object UserInfoUtil {
    /**
     * Every lookup passes this class to P2M through `.java`, which hands over the Java Class
     * rather than the Kotlin KClass.
     */
    private val commonAccount = CommonAccount::class

    /**
     * 获取当前角色
     * @return Role?
     */
    val userRole: Role?
        get() {
        val service = P2M.serviceOf(commonAccount.java)
        // The first logged role wins in this order: student, parent, teacher, PT. If both student
        // and PT are logged, the result is STUDENT.
        return when {
            service
                .hasLoggedRole(Role.STUDENT) -> Role.STUDENT
            service
                .hasLoggedRole(role = Role.PARENT) -> Role.PARENT
            service
                .hasLoggedRole(role = Role.TEACHER) -> Role.TEACHER
            service
                .hasLoggedRole(role = Role.PT) -> Role.PT
            else -> null
        }
    }

    fun test() {
        // Reads the role from the account event's userInfo and throws the value away.
        P2M.eventOf(commonAccount.java)
            .userInfo.value?.role
    }

    fun isPtLogged(): Boolean {
        return P2M.serviceOf(commonAccount.java)
            .hasLoggedRole(role = Role.PT)
    }

    /**
     * 获取用户信息
     * @return UserInfo?
     */
    fun getUserInfo(): UserInfo? {
        // Each later check replaces the value when its role is logged, so the last match wins. The
        // order of precedence is PT, then teacher, then student, then parent. This is the reverse
        // of userRole for the first three.
        var userinfo: UserInfo? =
            if (P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.PARENT))
                UserInfoObservableUtils.parentUserInfoObservable.value
            else
                null

        userinfo = if (P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.STUDENT))
            UserInfoObservableUtils.studentUserInfoObservable.value
        else
            userinfo
        userinfo = if (P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.TEACHER))
            // Teacher info comes straight from the service, while the parent, student and PT info
            // comes from UserInfoObservableUtils observables.
            P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()
        else
            userinfo
        userinfo = if (P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.PT))
            UserInfoObservableUtils.ptUserInfoObservable.value
        else
            userinfo
        return userinfo
    }

    /**
     * 获取家长用户信息
     * @return UserInfo.Parent?
     */
    fun getParentUserInfo(): UserInfo.Parent? {
        return P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()
    }

    /**
     * 获取uid
     * @return Long?
     */
    fun getUid(): Long? {
        val service = P2M.serviceOf(commonAccount.java)
        // A session where only PT is logged matches no branch, so it returns null. The same is
        // true of getName, getToken, getAvatar and getPhone.
        return when {
            service.hasLoggedRole(Role.STUDENT) -> {
                service.getLoggedStudentUserInfoOrNull()?.uid
            }
            service.hasLoggedRole(role = Role.PARENT) -> {
                service.getLoggedParentUserInfoOrNull()?.uid
            }
            service.hasLoggedRole(role = Role.TEACHER) -> {
                service.getLoggedTeacherUserInfoOrNull()?.uid
            }
            else -> null
        }

    }

    /**
     * 获取家长uid
     * @return Long?
     */
    val parentUid: Long?
        get() {
        return P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.uid
    }

    /**
     * 获取学生uid
     * @return Long?
     */
    val stuUid: Long?
        get() {
        return P2M.serviceOf(commonAccount.java).getLoggedStudentUserInfoOrNull()?.uid
    }

    /**
     * 获取老师uid
     * @return Long?
     */
    val teachertUid: Long?
        get() {
        return P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()?.uid
    }

    /**
     * 获取名字
     * @return String?
     */
    fun getName(): String? {
        val service = P2M.serviceOf(commonAccount.java)
        return when {
            service.hasLoggedRole(Role.STUDENT) -> {
                service.getLoggedStudentUserInfoOrNull()?.name
            }
            service.hasLoggedRole(role = Role.PARENT) -> {
                service.getLoggedParentUserInfoOrNull()?.name
            }
            service.hasLoggedRole(role = Role.TEACHER) -> {
                service.getLoggedTeacherUserInfoOrNull()?.name
            }
            else -> null
        }
    }

    /**
     * 获取token
     * @return String?
     */
    fun getToken(): String? {
        val service = P2M.serviceOf(commonAccount.java)
        return when {
            service.hasLoggedRole(Role.STUDENT) -> {
                service.getLoggedStudentUserInfoOrNull()?.token
            }
            service.hasLoggedRole(role = Role.PARENT) -> {
                service.getLoggedParentUserInfoOrNull()?.token
            }
            service.hasLoggedRole(role = Role.TEACHER) -> {
                service.getLoggedTeacherUserInfoOrNull()?.token
            }
            else -> null
        }
    }

    /**
     * 获取头像
     * @return String?
     */
    fun getAvatar(): String? {
        val service = P2M.serviceOf(commonAccount.java)
        return when {
            service.hasLoggedRole(Role.STUDENT) -> {
                service.getLoggedStudentUserInfoOrNull()?.avatar
            }
            service.hasLoggedRole(role = Role.PARENT) -> {
                service.getLoggedParentUserInfoOrNull()?.avatar
            }
            service.hasLoggedRole(role = Role.TEACHER) -> {
                service.getLoggedTeacherUserInfoOrNull()?.avatar
            }
            else -> null
        }
    }

    /**
     * 获取当前家长的orgId
     * @return Long?
     */
    val orgId: Long?
        get() {
        return P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.orgId
    }

    /**
     * 获取当前家长的orgType
     * @return Long?
     */
    val orgType: Long?
        get() {
        return P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.orgType
    }

    /**
     * 获取当前家长是否设置密码
     * @return Boolean?
     */
    fun getParentSetPassWord(): Boolean? {
        return P2M.serviceOf(commonAccount.java).getLoggedParentUserInfoOrNull()?.parentSetPassWord
    }

    /**
     * 获取当前学生、家长或者老师的手机号
     */
    fun getPhone(): String? {
        val service = P2M.serviceOf(commonAccount.java)
        return when {
            service.hasLoggedRole(Role.STUDENT) -> {
                service.getLoggedStudentUserInfoOrNull()?.phone
            }
            service.hasLoggedRole(role = Role.PARENT) -> {
                service.getLoggedParentUserInfoOrNull()?.phone
            }
            service.hasLoggedRole(role = Role.TEACHER) -> {
                service.getLoggedTeacherUserInfoOrNull()?.phone
            }
            else -> null
        }
    }

    /**
     * 获取当前角色对应的网关路径
     * @return String?
     */
    fun getRoleGateway(): String? {
        val service = P2M.serviceOf(commonAccount.java)
        // Returns the path prefix for the role's gateway. A PT-only session gets null.
        return when {
            service.hasLoggedRole(Role.STUDENT) -> {
                "ok-student-middle/"
            }
            service.hasLoggedRole(role = Role.PARENT) -> {
                "plus-okay-middle/"
            }
            service.hasLoggedRole(role = Role.TEACHER) -> {
                "teacher-app/"
            }
            else -> null
        }
    }

    /**
     * 获取孩子的uid
     * @return Long?
     */
    val studentUid: Long?
        get() {
        val service = P2M.serviceOf(commonAccount.java)
        var userInfo: Long? = null
        // Parent is checked before student here, unlike getUid. A parent session yields the linked
        // child's uid. A student session yields its own uid.
        when {
            service.hasLoggedRole(Role.PARENT) -> {
                userInfo = service.getLoggedParentUserInfoOrNull()?.childUid
            }
            service.hasLoggedRole(role = Role.STUDENT) -> {
                userInfo = service.getLoggedStudentUserInfoOrNull()?.uid
            }
        }
        return userInfo
    }

    /**
     * 获取当前老师的是否设置密码
     * @return Boolean?
     */
    fun getTeacherSetPassWord(): Boolean? {
        return P2M.serviceOf(commonAccount.java).getLoggedTeacherUserInfoOrNull()?.teacherSetPassWord
    }

    /**
     * 是否学生登录
     * @return Boolean
     */
    fun isStudentLogged(): Boolean {
        return P2M.serviceOf(commonAccount.java).hasLoggedRole(Role.STUDENT)
    }

    /**
     * 获取当前角色对应的uid列表
     * @return ArrayList<Long>
     */
    fun getSystemIds():ArrayList<Long> {
        // The role comes from the event's userInfo and not from hasLoggedRole, so it follows
        // whatever role that event currently holds.
        val userInfo = P2M.eventOf(commonAccount.java).userInfo.value
        // When userInfo or its role is null, the list is returned empty.
        val systemIds = ArrayList<Long>()
        userInfo?.role?.let {
            when(it) {
                Role.PARENT -> {
                    // A missing uid is stored as 0L, so the list always has one entry per id slot.
                    // For example, a parent with no uid gives [0].
                    systemIds.add(parentUid ?: 0L)
                }
                Role.TEACHER -> {
                    systemIds.add(teachertUid ?: 0L)
                }
                Role.STUDENT -> {
                    systemIds.add(studentUid ?: 0L)
                }
                Role.PT -> {
                    // PT produces two entries, in the order parent uid then teacher uid. If
                    // neither is set, the result is [0, 0].
                    systemIds.add(parentUid ?: 0L)
                    systemIds.add(teachertUid ?: 0L)
                }
                else -> {}
            }
        }
        return systemIds
    }

    /**
     * 获取家长显示名：优先名字，其次打码的手机号，否则uid
     * @return String?
     */
    fun getParentName(): String? {
        var parentName: String? = null
        val parentUserInfo = getParentUserInfo()
        parentUserInfo?.let {
            // Display-name priority: the name if it is non-empty, then a masked phone number, then
            // the uid as text. With no logged parent, the result is null.
            if (it.name?.isNotEmpty().value()) {
                parentName = it.name
            } else if (it.phone?.isNotEmpty().value() && it.phone.value().length > 6) {
                // Keeps the first three characters, replaces indices 3 to 6 with four stars, and
                // keeps the rest from index 7. For example, "13812345678" becomes "138****5678".
                parentName = it.phone?.let { phone ->
                    phone.substring(
                        0,
                        3
                    ) + "****" + phone.substring(7, phone.length)
                }
            } else {
                // The uid is turned into text as it stands. A null uid becomes the text "null".
                parentName = it.uid.toString()
            }
        }
        return parentName
    }
}
