/*
 * Writes a login response into the student, parent or teacher caches, both parent and teacher for
 * PT, and publishes the result through the CommonAccount event. handleLoginSuccess reads UserInfo
 * back from those caches, then either emits the status at once or parks it in
 * waitNotifyLoginStatus until notifyLoginSuccess runs. clearLoginData undoes this by role and
 * emits a LogoutEvent. The remaining methods reopen the login screen on an emptied stack and, when
 * the account is displaced, finish ignored top activities before running a callback.
 */
package com.lorvavik.phone.common.module.account.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.annotation.MainThread
import com.lorvavik.phone.app.lib.common.businesspurchase.local.BusinessPurchaseCache
import com.lorvavik.phone.app.lib.common.jpush.pushrequest.PushRegisterRequest
import com.lorvavik.phone.common.log.logD
import com.lorvavik.phone.common.module.account.data.bean.LoginResponse
import com.lorvavik.phone.common.module.account.data.event.Entrance
import com.lorvavik.phone.common.module.account.data.event.LoginStatus
import com.lorvavik.phone.common.module.account.data.event.LogoutEvent
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.event.UserInfo
import com.lorvavik.phone.common.module.account.data.local.LastInputCache
import com.lorvavik.phone.common.module.account.data.local.LoginCommonUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginParentUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginStudentUserInfoCache
import com.lorvavik.phone.common.module.account.data.local.LoginTeacherUserInfoCache
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccountEvent
import com.lorvavik.phone.common.module.account.p2m.impl.mutable
import com.lorvavik.phone.common.utils.AppPageRecord
import com.p2m.core.P2M

object LoginUtils {
    // 未立即通知时暂存的登录状态，由notifyLoginSuccess发出
    private var waitNotifyLoginStatus: LoginStatus? = null

    /**
     * 底层解析登录数据，非登录模块不要调用
     */
    @MainThread
    fun handleLoginSuccess(
        entrance: Entrance,
        role: Role,
        loginData: LoginResponse,
        notifyIfLoginSuccess: Boolean
    ): LoginStatus {
        // The entrance is saved even when the login later resolves to NONE.
        LoginCommonUserInfoCache.entranceArchive.value = entrance
        var userInfo: UserInfo? = null
        // The server's userType picks the branch; NONE writes nothing more, leaves userInfo null
        // and so returns NONE.
        val loginStatus: LoginStatus = LoginStatus.fromHttp(loginData.userType)
        when (loginStatus) {
            LoginStatus.NONE -> {}
            LoginStatus.STUDENT -> {
                LoginStudentUserInfoCache.apply {
                    uidArchive.value = loginData.systemId
                    tokenArchive.value = loginData.token
                    phoneArchive.value = loginData.verifyTel
                }
                // User info is read back from the cache after the writes; a null result makes the
                // whole call return NONE without touching the event or the stored status.
                userInfo = LoginStudentUserInfoCache.userInfoArchive.value
            }
            LoginStatus.PARENT -> {
                LoginParentUserInfoCache.apply {
                    uidArchive.value = loginData.systemId
                    tokenArchive.value = loginData.token
                    phoneArchive.value = loginData.verifyTel
                    parentSetPassWordArchive.value = loginData.parentSetPassWord
                    orgIdArchive.value = loginData.orgId
                    orgTypeArchive.value = loginData.orgType
                }
                userInfo = LoginParentUserInfoCache.userInfoArchive.value
            }
            LoginStatus.TEACHER -> {
                LoginTeacherUserInfoCache.apply {
                    uidArchive.value = loginData.systemId
                    tokenArchive.value = loginData.token
                    phoneArchive.value = loginData.verifyTel
                    teacherSetPassWordArchive.value = loginData.teacherSetPassWord
                }
                userInfo = LoginTeacherUserInfoCache.userInfoArchive.value
            }
            LoginStatus.PT -> {
                // 家长和老师信息分别写入各自缓存，两者都存在时才组成PT
                val ptUserInfo = (sequence {
                    LoginParentUserInfoCache.apply {
                        // The parent cache takes parentSystemId while the teacher cache below
                        // takes systemId; both share the same token and phone.
                        uidArchive.value = loginData.parentSystemId
                        tokenArchive.value = loginData.token
                        phoneArchive.value = loginData.verifyTel
                        parentSetPassWordArchive.value = loginData.parentSetPassWord
                        orgIdArchive.value = loginData.orgId
                        orgTypeArchive.value = loginData.orgType
                    }
                    yield(LoginParentUserInfoCache.userInfoArchive.value)
                    LoginTeacherUserInfoCache.apply {
                        uidArchive.value = loginData.systemId
                        tokenArchive.value = loginData.token
                        phoneArchive.value = loginData.verifyTel
                        teacherSetPassWordArchive.value = loginData.teacherSetPassWord
                    }
                    yield(LoginTeacherUserInfoCache.userInfoArchive.value)
                }).toList()
                // If either side is null, the login returns NONE even though both caches have
                // already been written.
                if (ptUserInfo.all { it != null }) {
                    userInfo = UserInfo.PT(
                        ptUserInfo.first() as UserInfo.Parent,
                        ptUserInfo.last() as UserInfo.Teacher,
                    )
                }
            }
        }
        return if (userInfo != null) {
            // The event's userInfo is set before loginStatus is emitted, here or in
            // notifyLoginSuccess, so status observers can read the new info.
            P2M.eventOf(CommonAccount::class.java).mutable().userInfo.value = userInfo
            LoginCommonUserInfoCache.loginStatusArchive.value = loginStatus
            // The remembered role folds parent, teacher and PT into PT, so a TEACHER login stores
            // PT and only STUDENT stays separate.
            val currentRole = when (role) {
                Role.STUDENT -> Role.STUDENT
                Role.PARENT, Role.TEACHER, Role.PT -> Role.PT
            }
            LastInputCache.selectedLoggedPhoneRoleArchive.value = currentRole
            // 不立即通知时，等待调用notifyLoginSuccess
            if (notifyIfLoginSuccess) {
                // This is the same sequence as notifyLoginSuccess: emit the status, fetch the full
                // user info, then register push.
                P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = loginStatus
                P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
                registerPush()
            } else {
                waitNotifyLoginStatus = loginStatus
            }
            loginStatus
        } else {
            LoginStatus.NONE
        }
    }

    /**
     * 发出handleLoginSuccess中暂存的登录状态
     */
    @MainThread
    fun notifyLoginSuccess() {
        // Does nothing when no status is pending; the field is cleared first so a pending status
        // is emitted at most once.
        waitNotifyLoginStatus?.let {
            waitNotifyLoginStatus = null
            P2M.eventOf(CommonAccount::class.java).mutable().loginStatus.value = it
            P2M.serviceOf(CommonAccount::class.java).fetchUserInfo()
            registerPush()
        }
    }

    @MainThread
    fun clearLoginData(context: Context, cause: String) {
        // Push is unregistered before the early return, so it runs even when no user is logged in.
        unRegisterPush()
        val event: CommonAccountEvent = P2M.eventOf(CommonAccount::class.java)
        val userInfo = event.mutable().userInfo
        val loginStatus = event.mutable().loginStatus
        // With no current user info, no cache is cleared and no LogoutEvent is sent.
        val current = userInfo.value ?: return
        // Only the current role's caches are cleared; PT clears both parent and teacher.
        when (current.role) {
            Role.STUDENT -> LoginStudentUserInfoCache.clearCurrent()
            Role.PARENT -> LoginParentUserInfoCache.clearCurrent()
            Role.TEACHER -> LoginTeacherUserInfoCache.clearCurrent()
            Role.PT -> {
                LoginParentUserInfoCache.clearCurrent()
                LoginTeacherUserInfoCache.clearCurrent()
            }
        }
        LoginCommonUserInfoCache.clear()
        // Status and info are reset before the LogoutEvent is published, so its observers see the
        // logged-out state, while the event still carries the previous user info and the cause.
        loginStatus.value = LoginStatus.NONE
        userInfo.value = null
        BusinessPurchaseCache.clearCache()
        val logoutEvent = LogoutEvent(current, cause)
        event.mutable().logoutEvent.value = logoutEvent
    }

    @MainThread
    fun navigationLogin(context: Context) {
        // The lambda starts the intent itself; all recorded activities are closed first so the
        // login screen opens on an empty stack.
        P2M.launcherOf(CommonAccount::class.java).activityOfLogin.launchChannel { intent: Intent ->
            AppPageRecord.popAllActivity() // 先同步关闭所有的Activity
            // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // The remembered role is sent as a nullable Parcelable; a missing or non-Parcelable
            // value is put as null.
            intent.putExtra(
                "role",
                LastInputCache.selectedLoggedPhoneRoleArchive.value as? Parcelable,
            )
            context.startActivity(intent)
        }.navigation()
    }

    /**
     * Called only after the login status has been emitted, from either notification path.
     */
    private fun registerPush() {
        val uids = UserInfoUtil.getSystemIds()
        PushRegisterRequest.registerPushByCoroutine(uids)
        logD("thirdPushId()=" + PushRegisterRequest.getThirdPushId())
    }

    /**
     * Called from clearLoginData before any cache or event value is cleared.
     */
    private fun unRegisterPush() {
        val uids = UserInfoUtil.getSystemIds()
        PushRegisterRequest.unRegisterPushByCoroutine(uids)
    }

    // 账号被顶下线时，位于顶部且在此列表中的Activity会先被关闭
    private val ignoreActivitiesForAccountDisplacementDialog by lazy {
        ArrayList<String>()
    }
    /**
     * Each class name is stored at most once; names must be canonical class names to match the
     * check below.
     */
    fun addIgnoreActivityForAccountDisplacementDialog(activityClassName: String) {
        if (!ignoreActivitiesForAccountDisplacementDialog.contains(activityClassName)) {
            ignoreActivitiesForAccountDisplacementDialog.add(activityClassName)
        }
    }

    /**
     * Repeats on the new top activity while it is in the ignore list: that activity is finished,
     * and the check runs again once it reports FINISHING. The first activity not in the list, or
     * null if none is left, goes to action, which can therefore run later, from the wait callback,
     * rather than during this call.
     */
    fun checkAccountDisplacement(action: (Activity?) -> Unit) {
        val lastActivity = AppPageRecord.getLastActivity()
        if (lastActivity != null) {
            val className = lastActivity.javaClass.canonicalName.orEmpty()
            if (ignoreActivitiesForAccountDisplacementDialog.contains(className)) {
                lastActivity.finish()
                AppPageRecord.tryWaitActivityStatusChangedAfter(
                    className,
                    AppPageRecord.Status.FINISHING,
                    20
                ) {
                    // 被忽略的Activity关闭后重新检查顶部Activity
                    checkAccountDisplacement(action)
                }
            } else {
                action.invoke(lastActivity)
            }
        } else {
            action.invoke(null)
        }
    }
}
