/*
 * Throttles clicks by storing the time of the last handled click under a key built from a fixed
 * string's hashCode plus a suffix; every instance of this listener shares that key. A handled
 * click launches the account module's relate-child activity, passing on this activity's action.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.view.View
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.p2m.core.P2M

/**
 * Click listener that opens the relate-child screen (the child already has an account), ignoring a
 * click that comes within interval milliseconds of the last handled one.
 */
class ConsultRelationActivityInitBindInlinedSetOnClickListener2Closure1(private val interval: Int,
                                 private val activity: ConsultRelationActivity)
    :View.OnClickListener {

    override fun onClick(v: View) {

        val key = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"

        val time = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val now = System.currentTimeMillis()

        // The comparison is strict: with interval 500 and a stored 1000, a click at 1400 is
        // dropped and one at 1600 launches. Anything stored that is not a Long reads as 0, so the
        // first click passes. The time is saved only after a launch, so dropped clicks do not
        // extend the window.
        if (now - time > interval) {
            P2M.launcherOf(CommonAccount::class.java).activityOfRelationChildActivity
                .launchChannel {
                    it.putExtra("action", activity.action)
                    activity.startActivity(it)
                }
                .navigation()

            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, now)
        }
    }
}
