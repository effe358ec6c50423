package com.lorvavik.phone.common.module.account.p2m.api

import android.content.Context
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.p2m.core.module.ModuleService

/**
 * 账号公共服务
 */
interface CommonAccountService : ModuleService {
    /**
     * 该角色是否已登录
     */
    fun hasLoggedRole(role: Role): Boolean

    /**
     * 账号注销
     * @param context context
     * @param cause 原因类型
     */
    fun logout(context: Context, cause: String)

    /**
     * 学生登录状态用户信息（非空）
     */
    fun getLoggedStudentUserInfo(): UserInfo.Student

    /**
     * 家长登录状态用户信息（非空）
     */
    fun getLoggedParentUserInfo(): UserInfo.Parent

    /**
     * 老师登录状态用户信息（非空）
     */
    fun getLoggedTeacherUserInfo(): UserInfo.Teacher

    /**
     * PT登录状态用户信息（非空）
     */
    fun getLoggedPTUserInfo(): UserInfo.PT

    /**
     * 學生登录状态用户信息（可空）
     */
    fun getLoggedStudentUserInfoOrNull(): UserInfo.Student?

    /**
     * 家长登录状态用户信息（可空）
     */
    fun getLoggedParentUserInfoOrNull(): UserInfo.Parent?

    /**
     * 老师登录状态用户信息（可空）
     */
    fun getLoggedTeacherUserInfoOrNull(): UserInfo.Teacher?

    /**
     * PT登录状态用户信息（可空）
     */
    fun getLoggedPTUserInfoOrNull(): UserInfo.PT?

    /**
     * 添加不提示账号挤占对话框的activity名称
     */
    fun addIgnoreActivityForAccountDisplacementDialog(activityClassName: String)

    /**
     * 更新用户信息
     */
    fun fetchUserInfo()

}
