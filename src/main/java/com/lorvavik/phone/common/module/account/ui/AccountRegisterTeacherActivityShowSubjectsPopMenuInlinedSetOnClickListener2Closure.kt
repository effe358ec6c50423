/*
 * Dismisses the given dialog on click, throttled by the same stored timestamp and key as the other
 * listeners here.
 */
package com.lorvavik.phone.common.module.account.ui

import android.app.Dialog
import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class AccountRegisterTeacherActivityShowSubjectsPopMenuInlinedSetOnClickListener2Closure(
    private val interval: Int,
    private val dialog: Dialog?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Debounce: clicks within `interval` ms of the last accepted click are ignored
        val defineString = "_x-X_x-X-x-X-xx_x-XX_x_"
        val defineStringValue = defineString.hashCode().toString() + "__C_L._"
        val lastTime : Long = defineString.getKeyValue(defineStringValue) as? Long ?: 0
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > interval) {
            // A null dialog does nothing. Any exception thrown by dismiss is caught and dropped,
            // so the timestamp below is still recorded.
            runCatching { dialog?.dismiss() }
            defineString.setKeyValue(defineStringValue, currentTime)
        }
    }
}
