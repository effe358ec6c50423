/*
 * Throttles clicks on the account-bind button. A click runs the callback only when more than
 * interval milliseconds have passed since the last stored click time, and it then records the
 * current time.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

internal class AccountBindClickListener(
    private val interval: Int,
    private val accountBindClick: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The key is built from the same literal as in the close and register listeners, so all
        // three share one last-click time.
        val key = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        // If nothing is stored yet, or the stored value is not a Long, 0 is used, so the first
        // click always passes.
        val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        // ignore clicks that follow the previous one within the interval
        if (currentTimeMillis - lastClickTime > interval) {
            // The time is saved only after an accepted click. With interval 500 and a last click
            // at 1000, a click at 1400 is ignored and one at 1501 runs.
            accountBindClick.invoke()
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, currentTimeMillis)
        }
    }
}
