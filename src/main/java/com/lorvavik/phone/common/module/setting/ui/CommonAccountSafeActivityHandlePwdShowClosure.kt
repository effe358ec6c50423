/*
 * Click handler that picks a password screen by the role read from UserInfoUtil. Students go to
 * the modify-password screen. Parents go to the modify or set screen, depending on whether a
 * password is already set. Teachers go through the activity's own toTeacherUpdatePwd. A null role
 * or any other role does nothing. Each P2M launch fills the intent with the role's httpSymbol and
 * the user ids, then starts it from the held activity.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.view.View
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.setting.UserInfoUtil
import com.p2m.core.P2M

internal class CommonAccountSafeActivityHandlePwdShowClosure(
    private val activity: CommonAccountSafeActivity
) : (View) -> Unit {

    override fun invoke(view: View) {
        val role = UserInfoUtil.getUserRole()
        if (role != null) {
            when (role) {
                Role.STUDENT -> {
                    P2M.launcherOf(CommonAccount::class.java).activityOfCommonModifyPwdActivity.launchChannel {
                        it.putExtra("roleSymbol", Role.STUDENT.httpSymbol)
                        it.putExtra("userPhone", UserInfoUtil.getPhone())
                        it.putExtra("systemId", UserInfoUtil.getUid())
                        activity.startActivity(it)
                    }.navigation()
                }
                Role.PARENT -> {
                    // Comparing with true makes a null flag count as no password, so that parent
                    // is sent to the set-password screen.
                    if (UserInfoUtil.getParentSetPassWord() == true) {
                        P2M.launcherOf(CommonAccount::class.java).activityOfCommonModifyPwdActivity.launchChannel {
                            it.putExtra("roleSymbol", Role.PARENT.httpSymbol)
                            it.putExtra("userPhone", UserInfoUtil.getPhone())
                            it.putExtra("systemId", UserInfoUtil.getUid())
                            activity.startActivity(it)
                        }.navigation()
                    } else {
                        P2M.launcherOf(CommonAccount::class.java).activityOfCommonSetPwdActivity.launchChannel {
                            it.putExtra("roleSymbol", Role.PARENT.httpSymbol)
                            it.putExtra("systemId", UserInfoUtil.getUid())
                            activity.startActivity(it)
                        }.navigation()
                    }
                }
                Role.TEACHER -> {
                    activity.toTeacherUpdatePwd()
                }
                else -> {}
            }
        }
    }
}
