package com.lorvavik.phone.common.module.account

import android.content.Context
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.event.UserInfoFetchStatus
import com.lorvavik.phone.common.module.account.data.local.LoginCommonUserInfoCache
import com.lorvavik.phone.common.module.account.data.remote.Http
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.module.account.utils.LoginUtils
import com.lorvavik.phone.common.module.account.utils.UserInfoObservableUtils
import com.lorvavik.phone.common.utils.AndroidUtils
import com.p2m.annotation.module.api.ApiService
import com.p2m.core.P2M
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 账号模块服务
 */
@ApiService
class CommonAccountService {

    /**
     * 登出
     * @param cause 登出原因
     */
    @DelicateCoroutinesApi
    fun logout(context: Context, cause: String) {
        // The safe-call chain passes one closure per role through the current user info and stops
        // as soon as a step yields null, so none of these run when no user info is set.
        P2M.eventOf(CommonAccount::class.java).userInfo.value?.onStudentRequire(CommonAccountServiceLogoutClosure)
            ?.onParentRequire(CommonAccountServiceLogoutClosure2)
            ?.onTeacherRequire(CommonAccountServiceLogoutClosure3)
            ?.onPTRequire(CommonAccountServiceLogoutClosure4)

        // On the main thread the login data is cleared and the login screen opened at once; from
        // any other thread both steps are posted to the main dispatcher, so logout returns before
        // the data is cleared.
        if (AndroidUtils.isInMainThread()) {
            LoginUtils.clearLoginData(context, cause)
            LoginUtils.navigationLogin(context)
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            LoginUtils.clearLoginData(context, cause)
            LoginUtils.navigationLogin(context)
        }
    }

    /**
     * 是否已登录指定角色
     */
    fun hasLoggedRole(role: Role): Boolean {
        val loginStatus = P2M.eventOf(CommonAccount::class.java).loginStatus.value
        // A missing status or NONE means no role counts as logged in.
        if (loginStatus == null || loginStatus == LoginStatus.NONE) return false

        // A PT login counts as logged in for PT, PARENT and TEACHER but not STUDENT; for example,
        // hasLoggedRole(Role.PARENT) under a PT status returns true.
        if (loginStatus.requireLoggedRole == Role.PT) {
            return when (role) {
                Role.STUDENT -> false
                Role.PT -> true
                Role.PARENT -> true
                Role.TEACHER -> true
            }
        }

        // Any other status matches only its own role, so a PARENT login answers false for Role.PT.
        return role == loginStatus.requireLoggedRole
    }

    /**
     * 获取已登录的学生信息，若未登录学生角色则返回 null
     */
    fun getLoggedStudentUserInfoOrNull(): UserInfo.Student? {
        if (!hasLoggedRole(Role.STUDENT)) return null
        // The safe cast returns null instead of throwing when the stored info is not a student,
        // even though the status check passed.
        return P2M.eventOf(CommonAccount::class.java).userInfo.value as? UserInfo.Student
    }

    /**
     * 获取已登录的家长信息，若未登录家长角色则返回 null
     */
    fun getLoggedParentUserInfoOrNull(): UserInfo.Parent? {
        if (!hasLoggedRole(Role.PARENT)) return null
        // hasLoggedRole(PARENT) is also true under a PT login, so this check must follow it; in
        // that case the parent part is read from the PT info rather than from userInfo directly.
        if (hasLoggedRole(Role.PT)) return getLoggedPTUserInfoOrNull()?.parent
        return P2M.eventOf(CommonAccount::class.java).userInfo.value as? UserInfo.Parent
    }

    /**
     * 获取已登录的老师信息，若未登录老师角色则返回 null
     */
    fun getLoggedTeacherUserInfoOrNull(): UserInfo.Teacher? {
        if (!hasLoggedRole(Role.TEACHER)) return null
        // Same order as the parent getter: under a PT login the teacher part comes from the PT
        // info.
        if (hasLoggedRole(Role.PT)) return getLoggedPTUserInfoOrNull()?.teacher
        return P2M.eventOf(CommonAccount::class.java).userInfo.value as? UserInfo.Teacher
    }

    /**
     * 获取已登录的PT信息，若未登录家长老师角色则返回 null
     */
    fun getLoggedPTUserInfoOrNull(): UserInfo.PT? {
        if (!hasLoggedRole(Role.PT)) return null
        return P2M.eventOf(CommonAccount::class.java).userInfo.value as? UserInfo.PT
    }

    /**
     * 获取已登录的学生信息
     */
    fun getLoggedStudentUserInfo(): UserInfo.Student =
        getLoggedStudentUserInfoOrNull() ?: throw IllegalStateException("当前未登录学生")

    /**
     * 获取已登录的家长信息
     */
    fun getLoggedParentUserInfo(): UserInfo.Parent =
        getLoggedParentUserInfoOrNull() ?: throw IllegalStateException("当前未登录家长")

    /**
     * 获取已登录的老师信息
     */
    fun getLoggedTeacherUserInfo(): UserInfo.Teacher =
        getLoggedTeacherUserInfoOrNull() ?: throw IllegalStateException("当前未登录老师")

    /**
     * 获取已登录的PT信息（家长老师角色）
     */
    fun getLoggedPTUserInfo(): UserInfo.PT =
        getLoggedPTUserInfoOrNull() ?: throw IllegalStateException("当前未登录家长老师")

    /**
     * 获取已登录的用户信息
     */
    @DelicateCoroutinesApi
    fun fetchUserInfo() {
        val event = P2M.eventOf(CommonAccount::class.java)

        // Without a logged role there is nothing to fetch, so the call returns with no status
        // change.
        val loggedRole = event.loginStatus.value?.loggedRole ?: return

        // A fetch already marked LOADING is not started again.
        if (event.userInfoFetchStatus.value is UserInfoFetchStatus.LOADING) return

        /**
         * 按角色选择请求参数
         *
         * 1. 学生：传入学生的 uid
         * 2. 家长：传入家长的 uid
         * 3. 老师：传入老师的 uid
         * 4. 家长老师：传入老师的 uid 与家长的 uid
         */
        val parentIdWhenPT = AtomicReference<Long?>(null)
        // The when covers every Role, so uid always gets a branch; only PT also fills
        // parentIdWhenPT, sending the teacher uid as uid and the parent uid beside it.
        val uid = when (loggedRole) {
            Role.STUDENT -> UserInfoObservableUtils.studentUid
            Role.PARENT -> UserInfoObservableUtils.parentUid
            Role.TEACHER -> UserInfoObservableUtils.teacherUid
            Role.PT -> {
                parentIdWhenPT.set(UserInfoObservableUtils.parentUid)
                UserInfoObservableUtils.teacherUid
            }
        }

        // The current info is required and kept as the snapshot carried by both LOADING and
        // FAILED.
        val userInfoFetchStatus = event.userInfo.value ?: return

        val fetchCompletedStatusArchive = LoginCommonUserInfoCache.fetchCompletedStatusArchive
        // useCache is read before the request, so LOADING and FAILED report whether an earlier
        // fetch had completed, not this one.
        val useCache = fetchCompletedStatusArchive.value

        /**
         * 先将状态改为加载中
         */
        event.mutable().userInfoFetchStatus.postValue(
            UserInfoFetchStatus.LOADING(
                userInfoFetchStatus,
                useCache
            )
        )

        /**
         * 请求最新用户信息
         */
        GlobalScope.launch {
            // runCatching turns any exception from the request into a failure result handled by
            // onFailureForHttp below.
            kotlin.runCatching {
                // A null uid is sent as 0L; parentIdWhenPT is still null for every role except PT.
                Http().fetchUserInfo(loggedRole, uid ?: 0L, parentIdWhenPT.get())
            }.onSuccess { response ->
                /**
                 * 重新读取当前身份信息，存在则合并新信息进行刷新
                 */
                val confirmedInfo: UserInfo? = event.userInfo.value
                // The info is re-read after the response, so fields are merged into whatever is
                // current then, not into the pre-request snapshot; note that gradeName is stored
                // as the student's className.
                val model = confirmedInfo?.onStudentWritable {
                    it.name = response.name
                    it.avatar = response.headImage
                    it.regionCode = response.regionCode
                    it.regionName = response.regionName
                    it.gender = response.gender
                    it.className = response.gradeName
                }?.onParentWritable {
                    it.name = response.name
                    it.avatar = response.headImage
                    it.regionCode = response.regionCode
                    it.regionName = response.regionName
                    it.childUid = response.childId
                    it.childName = response.childName
                }?.onTeacherWritable {
                    it.name = response.name
                    it.avatar = response.headImage
                    it.schoolName = response.schoolName
                    it.stageName = response.stageName
                    it.subjectName = response.subjectName
                    it.teacherRole = response.teacherRole
                }

                // Only a non-null merged result sets the completed flag and posts COMPLETED; a
                // null model posts nothing here.
                if (model != null) {
                    // Setting this makes later fetches report useCache as true.
                    fetchCompletedStatusArchive.value = true

                    /**
                     * 通知已更新作为当前身份完整信息
                     */
                    event.mutable().userInfoFetchStatus.postValue(
                        UserInfoFetchStatus.COMPLETED(
                            model
                        )
                    )
                }

            }.onFailureForHttp {
                /**
                 * 告知更新失败
                 */
                event.mutable().userInfoFetchStatus.postValue(
                    UserInfoFetchStatus.FAILED(
                        userInfoFetchStatus,
                        useCache
                    )
                )
            }
        }
    }

    /**
     * Delegates straight to LoginUtils, which keeps the set of ignored activity class names.
     */
    fun addIgnoreActivityForAccountDisplacementDialog(activityClassName: String) {
        LoginUtils.addIgnoreActivityForAccountDisplacementDialog(activityClassName)
    }
}
