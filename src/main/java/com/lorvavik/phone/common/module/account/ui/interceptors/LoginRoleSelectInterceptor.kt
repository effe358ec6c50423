/*
 * Makes a launch wait until a login role has been chosen. While loginSelectRole is null, process
 * redirects the launch to the role-select activity; once it is set, the launch simply continues.
 * The redirect starts that activity from the stored context, in a new task, with a marker extra
 * and the prepared role choices. init must run before process so the context exists, and nothing
 * in this class ever sets loginSelectRole.
 */
package com.lorvavik.phone.common.module.account.ui.interceptors

import android.content.Context
import android.content.Intent
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.ui.result.contract.RoleSelectResultContract
import com.p2m.annotation.module.api.ApiLaunchActivityInterceptor
import com.p2m.core.P2M
import com.p2m.core.launcher.ILaunchActivityInterceptor
import com.p2m.core.launcher.LaunchActivityInterceptorCallback

@ApiLaunchActivityInterceptor(interceptorName = "LoginRoleSelect")
class LoginRoleSelectInterceptor : ILaunchActivityInterceptor {
    companion object{
        /**
         * Extra key set to true on the redirect intent, so the role-select screen can tell that
         * this interceptor opened it.
         */
        const val EXT_FLAG = "fromLoginRoleSelectInterceptor"
        /**
         * Null means no role has been chosen yet, so every process call redirects until other code
         * assigns a role.
         */
        internal var loginSelectRole:Role? = null
        /**
         * Built once, on first use. NONE mode uses no locking, so two threads reaching it first at
         * the same time could each build it.
         */
        internal val roleSelectInput by lazy(LazyThreadSafetyMode.NONE) {
            RoleSelectResultContract.Input(
                arrayListOf(
                    RoleSelectResultContract.Input.Item(Role.STUDENT,"我是学生","STUDENT"),
                    RoleSelectResultContract.Input.Item(Role.PT,"我是家长/教职工","PARENT/FACULTY")
                ),
                "请选择您的角色",
                "请从下面选择您的角色，享受OK专属服务",
                false
            )
        }
    }


    /**
     * Assigned in init and read inside the redirect lambda; if that lambda runs before init, the
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var context:Context
    override fun init(context: Context) {
        this.context = context
    }

    override fun process(callback: LaunchActivityInterceptorCallback) {
        if(loginSelectRole != null){
            callback.onContinue()
        }else{
            callback.onRedirect(
                P2M.apiOf(CommonAccount::class.java).launcher
                    .activityOfRoleSelect
                    .launchChannel {
                        with(it) {
                            // Android requires this flag when startActivity is called from a
                            // Context that is not an Activity.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            putExtra(EXT_FLAG,true)
                            // The contract writes the two-item role list and its texts into this
                            // intent before the activity is started.
                            RoleSelectResultContract().inputIntoCreatedIntent(roleSelectInput, this)
                            context.startActivity(this)
                        }
                    }
            )
        }

    }
}
