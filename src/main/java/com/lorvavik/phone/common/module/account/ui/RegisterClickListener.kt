/*
 * Throttles clicks on a dialog's register button. An accepted click dismisses the dialog, calls
 * the register callback and stores the click time. The last-click time is shared with the bind and
 * close listeners, so a click on any of them within the interval blocks this one.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Dialog
import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

internal class RegisterClickListener(
    private val interval: Int,
    private val dialog: Dialog,
    private val registerClick: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val key = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        // ignore clicks that follow the previous one within the interval
        if (currentTimeMillis - lastClickTime > interval) {
            // The dismiss runs first, and any exception it throws is swallowed, so the callback
            // and the timestamp still run.
            runCatching {
                dialog.dismiss()
            }
            // The callback runs after the dismiss attempt, so it happens with the dialog already
            // closing.
            registerClick.invoke()
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, currentTimeMillis)
        }
    }
}
