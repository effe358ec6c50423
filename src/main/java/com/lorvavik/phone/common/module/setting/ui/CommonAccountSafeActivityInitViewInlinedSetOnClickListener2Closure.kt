/*
 * Handles a throttled click that sets the activity's userType, then requests the cancellation
 * protocol and shows it in a dialog. The last-click key is shared with the role-dialog listeners,
 * so a click on any of them throttles the others.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.view.View
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.setting.UserInfoUtil
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class CommonAccountSafeActivityInitViewInlinedSetOnClickListener2Closure(
    private val interval: Int,
    private val activity: CommonAccountSafeActivity
) : View.OnClickListener {

    //防止重复点击：距上次点击超过 interval 毫秒才响应
    override fun onClick(view: View) {
        val evenKey = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        // A missing or non-Long stored value counts as 0, so the first click passes. For example,
        // with interval 500 and last 1000, a click at 1400 is ignored and a click at 1600 runs.
        val lastTime = getKeyValue("_x-X_x-X-x-X-xx_x-XX_x_", evenKey) as? Long ?: 0L
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastTime > interval) {
            if (UserInfoUtil.isPtLogged()) {
                activity.showSelectRoleDialog({
                    activity.userType = Role.TEACHER.httpSymbol
                    activity.getCancellationProtocol({ bean -> activity.showProtocolDialog(bean) }, {})
                    activity.logoutDialog?.dismiss()
                }, {
                    activity.userType = Role.PARENT.httpSymbol
                    activity.getCancellationProtocol({ bean -> activity.showProtocolDialog(bean) }, {})
                    activity.logoutDialog?.dismiss()
                })
            } else {
                val role = UserInfoUtil.getUserRole()
                // A null role leaves userType null, which later becomes the userType intent extra.
                activity.userType = role?.httpSymbol
                activity.getCancellationProtocol({ bean -> activity.showProtocolDialog(bean) }, {})
            }
            setKeyValue("_x-X_x-X-x-X-xx_x-XX_x_", evenKey, nowTime)
        }
    }
}
