/*
 * Opens the user agreement page (config_sign=USER_PROTOCOL) on click, throttled by the same shared
 * click timestamp as the privacy listener.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

class AccountLoginActivityInitViewInlinedSetOnClickListener2Closure2(
    private val interval: Int,
    private val activity: AccountLoginActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        //间隔时间内的重复点击不做处理
        val key = "${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._"
        // A missing or non-Long stored value becomes 0L, so the first click passes whenever
        // interval is below the current epoch milliseconds.
        val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        // The time is saved only when a click is accepted, so dropped clicks do not extend the
        // window.
        if (currentTimeMillis - lastClickTime > interval) {
            CommonWebActivity.launch(
                activity,
                OkayUrls.h5Host + "/static-html/agreement.html?config_sign=USER_PROTOCOL&product_id=1"
            )
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, currentTimeMillis)
        }
    }

}
