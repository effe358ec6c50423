/*
 * Throttled click listener that dismisses the activity's logoutDialog, if one is set, using the
 * same shared last-click key and interval check as the other listeners.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class CommonAccountSafeActivityShowSelectRoleDialogInlinedSetOnClickListener2Closure3(
    private val interval: Int,
    private val activity: CommonAccountSafeActivity
) : View.OnClickListener {

    //防止重复点击：距上次点击超过 interval 毫秒才响应
    override fun onClick(view: View) {
        val evenKey = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        // The teacher and parent listeners write this same key, so a role choice made just before
        // this click can suppress it.
        val lastTime = getKeyValue("_x-X_x-X-x-X-xx_x-XX_x_", evenKey) as? Long ?: 0L
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastTime > interval) {
            activity.logoutDialog?.dismiss()
            setKeyValue("_x-X_x-X-x-X-xx_x-XX_x_", evenKey, nowTime)
        }
    }
}
