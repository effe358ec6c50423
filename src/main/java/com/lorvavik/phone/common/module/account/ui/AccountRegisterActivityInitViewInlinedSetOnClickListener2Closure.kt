/*
 * Opens the privacy agreement page in a web screen on click, ignoring clicks that come within
 * interval ms of the last accepted one.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class AccountRegisterActivityInitViewInlinedSetOnClickListener2Closure(private val interval: Int, private val activity: AccountRegisterActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // All three register listeners build the same key, so an accepted click on any of them
        // throttles the other two as well.
        val saveKey = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        var lastClickTime = 0L
        "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(saveKey).let {
            if (it is Long) {
                lastClickTime = it
            }
        }
        // Example: with interval 500 and the last accepted click at 1000, a click at 1500 is
        // ignored and one at 1501 launches.
        val currTimeMills = System.currentTimeMillis()
        // Ignores clicks that come within [interval] ms of the last accepted one
        if (currTimeMills - lastClickTime > interval) {
            CommonWebActivity.launch(
                activity,
                OkayUrls.h5Host + "/static-html/agreement.html?config_sign=PRIVACY_PROTOCOL&product_id=1"
            )
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(saveKey, currTimeMills)
        }
    }
}
