/*
 * Throttled click listener that calls onTeacher only when more than interval milliseconds have
 * passed since the last click recorded under the key shared with the other listeners here.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class CommonAccountSafeActivityShowSelectRoleDialogInlinedSetOnClickListener2Closure(
    private val interval: Int,
    private val onTeacher: Function0<Unit>
) : View.OnClickListener {

    //防止重复点击：距上次点击超过 interval 毫秒才响应
    override fun onClick(view: View) {
        val evenKey = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        val lastTime = getKeyValue("_x-X_x-X-x-X-xx_x-XX_x_", evenKey) as? Long ?: 0L
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastTime > interval) {
            onTeacher.invoke()
            // The time is recorded only after onTeacher returns, so if onTeacher throws, the next
            // click is not throttled.
            setKeyValue("_x-X_x-X-x-X-xx_x-XX_x_", evenKey, nowTime)
        }
    }
}
