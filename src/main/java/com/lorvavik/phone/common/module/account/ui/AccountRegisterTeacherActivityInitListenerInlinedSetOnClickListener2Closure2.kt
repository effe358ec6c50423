/*
 * Handles a click by hiding the keyboard and then asking the activity to show its gender popup. It
 * runs at most once per interval milliseconds, reading and writing the last accepted time through
 * getKeyValue and setKeyValue with a fixed string and key.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.hideKeyBoardAfter
import com.lorvavik.phone.common.utils.setKeyValue

class AccountRegisterTeacherActivityInitListenerInlinedSetOnClickListener2Closure2(
    private val interval: Int,
    private val activity: AccountRegisterTeacherActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Debounce: clicks within `interval` ms of the last accepted click are ignored
        val defineString = "_x-X_x-X-x-X-xx_x-XX_x_"
        val defineStringValue = defineString.hashCode().toString() + "__C_L._"
        val lastTime : Long = defineString.getKeyValue(defineStringValue) as? Long ?: 0
        val currentTime = System.currentTimeMillis()
        // The comparison is strict: with interval 500 and a last accepted time of 1000, a click at
        // 1500 is dropped and a click at 1501 runs.
        if (currentTime - lastTime > interval) {
            activity.hideKeyBoardAfter {
                activity.showGenderPopupWindow()
            }
            defineString.setKeyValue(defineStringValue, currentTime)
        }
    }
}
