/*
 * Debounced click listener for the teacher row. It opens the bind-phone screen with the teacher
 * role symbol and the teacher uid, but only when UserInfoUtil reports an empty phone.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.text.TextUtils
import android.view.View
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.setting.UserInfoUtil
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.p2m.core.P2M

class CommonAccountSafeActivityHandleTeacherBindPhoneShowInlinedSetOnClickListener2Closure(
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
            // TextUtils.isEmpty treats both null and an empty string as empty; when a phone is
            // already present, the click does nothing visible.
            if (TextUtils.isEmpty(UserInfoUtil.getPhone())) {
                P2M.launcherOf(CommonAccount::class.java).activityOfCommonBindPhoneActivity.launchChannel {
                    it.putExtra("roleSymbol", Role.TEACHER.httpSymbol)
                    it.putExtra("systemId", UserInfoUtil.getTeachertUid())
                    activity.startActivity(it)
                }.navigation()
            }
            // The time is saved even when no screen was launched, so any click that passes the
            // check starts a new waiting period.
            setKeyValue(key, field, currentTime)
        }
    }

}
