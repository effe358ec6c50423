/*
 * Opens the parent-registers-child screen through the P2M launcher of the CommonAccount module and
 * passes along the activity's action. Clicks are dropped until more than interval milliseconds
 * have passed since the last handled one. The timestamp is saved only after a launch, so ignored
 * clicks don't extend the wait.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.view.View
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.p2m.core.P2M

class ConsultRelationActivityInitBindInlinedSetOnClickListener2Closure2(private val interval: Int,
                                 private val activity: ConsultRelationActivity)
    :View.OnClickListener {

    override fun onClick(v: View) {

        // The key is the literal's hash plus a suffix, the same key as in Closure3, so both
        // listeners share one throttle timestamp.
        val key = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"

        // A missing or non-Long value becomes 0L, so the first click goes through.
        val time = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val now = System.currentTimeMillis()

        // 防止重复点击：距上次点击超过间隔才处理
        if (now - time > interval) {
            P2M.launcherOf(CommonAccount::class.java).activityOfParentRegisterChildActivity
                .launchChannel {
                    it.putExtra("action", activity.action)
                    activity.startActivity(it)
                }
                .navigation()

            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, now)
        }
    }
}
