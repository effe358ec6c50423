/*
 * Login button handler: after the shared click throttle, it either asks for privacy consent or
 * sends the phone and code typed into the two inputs to the view model's login.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.input.SimpleClearAbleInput
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput

class AccountLoginActivityInitViewInlinedSetOnClickListener2Closure3(
    private val interval: Int,
    private val activity: AccountLoginActivity,
    private val phoneInput: SimpleClearAbleInput,
    private val codeInput: VerifyCodeInput
) : View.OnClickListener {
    override fun onClick(view: View?) {
        //间隔时间内的重复点击不做处理
        val key = "${"_x-X_x-X-x-X-xx_x-XX_x_".hashCode()}__C_L._"
        val lastClickTime = "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(key) as? Long ?: 0L
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime > interval) {
            //检查是否同意授权协议
            if (!activity.isPrivacyAgreed) {
                activity.showPrivacyAgreementHint()
            } else {
                // Text is read at click time and passed as typed, with no checks here, so empty
                // fields reach login as empty strings.
                val phone = phoneInput.input.text.toString()
                val code = codeInput.input.text.toString()
                activity.viewModel.login(phone, code)
            }
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(key, currentTimeMillis)
        }
    }

}
