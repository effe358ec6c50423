/*
 * Debounced click listener that opens the bind-phone screen for a student, passing the student
 * role symbol, the student uid and the current phone. The time of the last handled click is kept
 * through getKeyValue and setKeyValue under a fixed key and field. The other listeners in this
 * package use the same key and field, so they share that time.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.view.View
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.setting.UserInfoUtil
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.p2m.core.P2M

class CommonAccountSafeActivityHandleStudentBindPhoneShowInlinedSetOnClickListener2Closure(
    private val interval: Int,
    private val activity: CommonAccountSafeActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val key = "_x-X_x-X-x-X-xx_x-XX_x_"
        val field = "${key.hashCode()}__C_L._"
        // Ignore clicks that arrive within interval ms of the last handled one
        val lastTime = getKeyValue(key, field) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > interval) {
            P2M.launcherOf(CommonAccount::class.java).activityOfCommonBindPhoneActivity.launchChannel {
                it.putExtra("roleSymbol", Role.STUDENT.httpSymbol)
                it.putExtra("systemId", UserInfoUtil.getStuUid())
                it.putExtra("phone", UserInfoUtil.getPhone())
                activity.startActivity(it)
            }.navigation()
            // The time is saved only after a handled click, so ignored clicks do not extend the
            // wait.
            setKeyValue(key, field, currentTime)
        }
    }

}
