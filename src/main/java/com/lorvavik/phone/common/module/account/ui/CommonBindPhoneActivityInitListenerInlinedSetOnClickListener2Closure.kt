/*
 * Handles a throttled click on the bind action: if the phone input passes checkPhoneInput and a
 * code was sent successfully, it reads phone and code from the binding and calls doBindPhone with
 * the activity's role and system id, else toasts.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.toast.toast

class CommonBindPhoneActivityInitListenerInlinedSetOnClickListener2Closure(
    private val interval: Int,
    private val activity: CommonBindPhoneActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Clicks arriving within [interval] ms of the last handled one are ignored
        val tagKey = "${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._"
        // A missing or non-Long stored value becomes 0, so the first click passes.
        val lastTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(tagKey) as? Long ?: 0L
        val now = System.currentTimeMillis()
        if (now - lastTime > interval) {
            if (activity.checkPhoneInput()) {
                if (activity.hasCodeSendSuccess) {
                    val phone = activity.binding.phoneInput.input.text.toString()
                    val code = activity.binding.codeInput.input.text.toString()
                    activity.doBindPhone(phone, code, activity.roleSymbol, activity.systemId)
                } else {
                    toast("验证码输入错误")
                }
            }
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(tagKey, now)
        }
    }
}
