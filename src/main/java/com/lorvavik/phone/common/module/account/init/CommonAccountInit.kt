/*
 * Boots the account module at startup by loading the saved login status and user info, reconciling
 * them and publishing the result into the CommonAccount API's event state. In onEvaluate, two
 * tasks are registered, and the user-info task depends on the login-status task. onCompleted reads
 * both outputs, discards them if their roles disagree, and fills the API. It then connects
 * lib-common's AccountBridge to observables built from that state. Last, it starts a background
 * token refresh for any user still logged in.
 */
package com.lorvavik.phone.common.module.account.init

import android.content.Context
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.lorvavik.phone.app.lib.common.account.AccountBridge
import com.lorvavik.phone.app.lib.common.dialog.OkaySingleButtonDialogInfo
import com.lorvavik.phone.app.lib.common.dialog.okayDialog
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
import com.p2m.annotation.module.ModuleInitializer
import com.p2m.core.P2M
import com.p2m.core.module.ModuleInit
import com.p2m.core.module.task.TaskOutputProvider
import com.p2m.core.module.task.TaskRegister
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@ModuleInitializer
class CommonAccountInit: ModuleInit {

    /**
     * dependOn makes LocalLoadUserInfoTask run only after LocalLoadLoginStatusTask has produced
     * its output, and onCompleted reads both outputs.
     */
    override fun onEvaluate(context: Context, taskRegister: TaskRegister) {
        taskRegister.register(LocalLoadLoginStatusTask::class.java, null)
        taskRegister.register(LocalLoadUserInfoTask::class.java, null)
            .dependOn(LocalLoadLoginStatusTask::class.java)
    }

    override fun onCompleted(context: Context, taskOutputProvider: TaskOutputProvider) {
        var loginStatus = taskOutputProvider.outputOf<LoginStatus>(LocalLoadLoginStatusTask::class.java)
        var userInfo = taskOutputProvider.outputOf<UserInfo>(LocalLoadUserInfoTask::class.java)

        // A role mismatch resets both values to a logged-out state. For example, a saved login
        // role of TEACHER with no saved user info gives TEACHER != null, so the status becomes
        // NONE and userInfo becomes null.
        if (loginStatus.loggedRole != userInfo?.role) {
            loginStatus = LoginStatus.NONE
            userInfo = null
        }

        // The API event values are filled before init, so the bridge observables created in init
        // map state that is already set.
        fillDataToApi(loginStatus, userInfo)
        observeEvent()

        init(context, userInfo)
    }


    /**
     * Writes status and user info into the mutable API events. For a logged-in status, it either
     * reports a completed fetch from the cached archive flag or asks the service to fetch user
     * info again.
     */
    private fun fillDataToApi(loginStatus: LoginStatus, userInfo: UserInfo?) {
        P2M.apiOf(CommonAccount::class.java).event.mutable().loginStatus.value =
            loginStatus
        P2M.apiOf(CommonAccount::class.java).event.mutable().userInfo.value =
            userInfo

        if (loginStatus != LoginStatus.NONE) {
            if (LoginCommonUserInfoCache.fetchCompletedStatusArchive.value) {
                // The !! requires userInfo to be non-null whenever the status is not NONE and the
                // archive flag is true; otherwise it throws.
                P2M.apiOf(CommonAccount::class.java).event.mutable().userInfoFetchStatus.value = UserInfoFetchStatus.COMPLETED(userInfo!!)
            } else {
                P2M.apiOf(CommonAccount::class.java).service.fetchUserInfo()
            }
        }
    }

    private fun observeEvent() {}


    private fun init(context: Context, userInfo: UserInfo?) {
        initAccountBridgeForLibCommon(context)
        userInfo?.let {
            refreshToken(it)
        }
    }

    /**
     * Picks the uid accessor that matches the role. If the when yields null, the elvis returns and
     * no request is sent.
     */
    private fun refreshToken(userInfo: UserInfo) {
        val role = userInfo.role
        val uid = when (role) {
            Role.STUDENT -> {
                userInfo.onStudentRequireRun { it.uid }
            }
            Role.PARENT -> {
                userInfo.onParentRequireRun { it.uid }
            }
            Role.TEACHER -> {
                userInfo.onTeacherRequireRun(CommonAccountInitRefreshTokenUidClosure3)
            }
            Role.PT -> {
                userInfo.onPTRequireRun(CommonAccountInitRefreshTokenUidClosure4)
            }
        } ?: return

        // The refresh runs on GlobalScope, so it is not tied to any lifecycle. runCatching absorbs
        // network failures, and the stored token changes only when the call succeeds and returns a
        // non-null token.
        GlobalScope.launch {
            val fetchTokenResp = runCatching {
                Http().refreshToken(
                    role, uid, userInfo.token
                )
            }
            if (fetchTokenResp.isSuccess) {
                fetchTokenResp.getOrNull()?.token?.let { newToken ->
                    userInfo.updateToken(newToken)
                }
            }
        }
    }

    /**
     * 给 lib-common 中依赖配置
     */
    private fun initAccountBridgeForLibCommon(context: Context) {
        // Each mapping turns the role-specific user info into a string uid, or null when that role
        // has no user info, so lib-common gets plain strings.
        AccountBridge.setStudentUidObservable(Transformations.map(UserInfoObservableUtils.studentUserInfoObservable) {
            it?.uid?.toString()
        })
        AccountBridge.setParentUidObservable(Transformations.map(UserInfoObservableUtils.parentUserInfoObservable) {
            it?.uid?.toString()
        })
        // The parent observable is mapped a second time here to expose the child's uid rather than
        // the parent's own uid.
        AccountBridge.setParentChildUidObservable(Transformations.map(UserInfoObservableUtils.parentUserInfoObservable) {
            it?.childUid?.toString()
        })
        AccountBridge.setTeacherUidObservable(Transformations.map(UserInfoObservableUtils.teacherUserInfoObservable) {
            it?.uid?.toString()
        })
        AccountBridge.setTokenObservable(UserInfoObservableUtils.tokenObservable)
        AccountBridge.setRoleHttpSymbolObservable(
            Transformations.map(
                P2M.eventOf(CommonAccount::class.java)
                    .userInfo
                    .asLiveData()
            ) {
                it?.role?.httpSymbol
            }
        )

        // 观察账号的一些事件
        AccountBridge.observeTokenInvalid(Observer { msg ->
            LoginUtils.clearLoginData(context, msg ?: "登录状态已失效,请重新登录")
            LoginUtils.navigationLogin(context)
        })
        // When the account is displaced and an activity is available, data is cleared and a
        // non-cancelable dialog is shown, and its button dismisses the dialog and then navigates
        // to login. Without an activity, data is cleared and the app goes to login at once.
        AccountBridge.observeAccountDisplacement(Observer { msg ->
            LoginUtils.checkAccountDisplacement { activity ->
                if (activity != null) {
                    LoginUtils.clearLoginData(context, msg ?: "账号被顶")
                    okayDialog.showNotitleSingleButtonDialog(OkaySingleButtonDialogInfo(activity).apply {
                        content = msg ?: "你的账号已在其他设备登录"
                        cancelAble = false
                        buttonText = "确定"
                        onClick = {
                            runCatching { it.dismiss() }

                            LoginUtils.navigationLogin(context)
                        }
                    })
                } else {
                    LoginUtils.clearLoginData(context, msg ?: "账号被顶")
                    LoginUtils.navigationLogin(context)
                }
            }
        })
    }
}
