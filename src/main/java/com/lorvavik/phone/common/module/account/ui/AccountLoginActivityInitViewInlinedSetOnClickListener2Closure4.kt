/*
 * Handler for switching to password login: after the shared click throttle, it calls jumpPWDLogin
 * with the view model's current role.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class AccountLoginActivityInitViewInlinedSetOnClickListener2Closure4(
    private val interval: Int,
    private val activity: AccountLoginActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        //间隔时间内的重复点击不做处理
        val key = "${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._"
        val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > interval) {
            // The role is read once at click time.
            val role = activity.viewModel.currentRole.value
            // With no role selected nothing happens, yet the timestamp is still stored and starts
            // a new throttle window.
            role?.run {
                activity.jumpPWDLogin(role)
            }
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, currentTimeMillis)
        }
    }
}
