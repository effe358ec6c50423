/*
 * Handles the register button: after the shared click throttle, it either asks the user to accept
 * the privacy agreement or sends the typed phone number and verification code to the view model's
 * register call.
 */
package com.lorvavik.phone.common.module.account.ui

import android.view.View
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.setKeyValue
import com.lorvavik.phone.common.widgets.input.SimpleClearAbleInput
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput

class AccountRegisterActivityInitViewInlinedSetOnClickListener2Closure3(private val interval: Int,
                            private val activity: AccountRegisterActivity,
                            private val phoneInput: SimpleClearAbleInput,
                            private val codeInput: VerifyCodeInput) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val saveKey = "_x-X_x-X-x-X-xx_x-XX_x_".hashCode().toString() + "__C_L._"
        var lastClickTime = 0L
        "_x-X_x-X-x-X-xx_x-XX_x_".getKeyValue(saveKey).let {
            if (it is Long) {
                lastClickTime = it
            }
        }
        val currTimeMills = System.currentTimeMillis()
        // Ignores clicks that come within [interval] ms of the last accepted one
        if (currTimeMills - lastClickTime > interval) {
            // Without agreement nothing is registered, yet the timestamp is still saved, so
            // another tap within interval ms is ignored too.
            if (!activity.isPrivacyAgreed()) {
                activity.showPrivacyAgreementHint()
            } else {
                // The text is read as typed at click time, with no trimming or checks here before
                // register.
                val phone = phoneInput.input.text.toString()
                val code = codeInput.input.text.toString()
                activity.viewModel.register(phone, code)
            }
            "_x-X_x-X-x-X-xx_x-XX_x_".setKeyValue(saveKey, currTimeMills)
        }
    }
}
