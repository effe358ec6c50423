/*
 * Opens the user agreement page in a web screen on click, using the same click throttle and stored
 * timestamp as the privacy agreement listener.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class AccountRegisterActivityInitViewInlinedSetOnClickListener2Closure2(private val interval: Int, private val activity: AccountRegisterActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val saveKey = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        var lastClickTime = 0L
        "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(saveKey).let {
            // A missing or non-Long stored value keeps lastClickTime at 0, so a first click
            // passes.
            if (it is Long) {
                lastClickTime = it
            }
        }
        val currTimeMills = System.currentTimeMillis()
        // Ignores clicks that come within [interval] ms of the last accepted one
        if (currTimeMills - lastClickTime > interval) {
            // The time is saved only after launching, so ignored clicks do not push the window
            // forward.
            CommonWebActivity.launch(
                activity,
                OkayUrls.h5Host + "/static-html/agreement.html?config_sign=USER_PROTOCOL&product_id=1",
            )
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(saveKey, currTimeMills)
        }
    }

}
