/*
 * Throttles clicks on the complaint submit view, so a click hides the keyboard and submits only
 * when more than interval milliseconds have passed since the last accepted click, whose time is
 * kept under a stored key.
 */
package com.lorvavik.jx.module.parent.activity.message

import android.view.View
import com.lorvavik.jx.core.exts.getKeyValue
import com.lorvavik.jx.core.exts.setKeyValue

// 节流点击监听器
class IMComplaintSubmitActivityInitListenerInlinedSetOnClickListener2Closure (
    private val interval: Int,
    private val activity: IMComplaintSubmitActivity
) : View.OnClickListener {

    private val COMPLAINT_SUBMIT_WORDS = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"

    override fun onClick(view: View) {
        // A missing or non-Long stored value becomes 0, so the first click always passes.
        val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(
            COMPLAINT_SUBMIT_WORDS
        ) as? Long ?: 0L
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastClickTime > interval) {
            activity.dismissKeyBroadIfShowing()
            activity.doSubmit()
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(COMPLAINT_SUBMIT_WORDS, currentTime)
        }
    }
}
