/*
 * Throttles clicks on a dialog's close button. It dismisses the dialog only when more than
 * interval milliseconds have passed since the stored click time, which it shares with the other
 * account dialog listeners, and then stores the current time.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Dialog
import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

internal class CloseClickListener(
    private val interval: Int,
    private val dialog: Dialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // This is the same key as the register and bind listeners use, so a click on any of them
        // blocks the others for the interval.
        val key = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        // ignore clicks that follow the previous one within the interval
        if (currentTimeMillis - lastClickTime > interval) {
            // Any exception from dismiss is swallowed, so the click time is still recorded.
            runCatching {
                dialog.dismiss()
            }
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, currentTimeMillis)
        }
    }
}
