/*
 * Re-checks the send button on each phone edit, at the end of each countdown, and once right away
 * so it starts in the right state.
 */
package com.lorvavik.phone.common.module.account.ui

import androidx.core.widget.doAfterTextChanged
import com.lorvavik.phone.common.widgets.input.SimpleClearAbleInput
import com.lorvavik.phone.common.widgets.input.VerifyCodeInput

/**
 * The code can be asked for once a phone is typed in, and again when a countdown has ended; with no
 * [phoneInput] the screen knows the phone already.
 */
internal fun VerifyCodeInput.enableSendCodeFor(phoneInput: SimpleClearAbleInput?) {
    // An empty phone box disables it; with no phone input it is always enabled.
    val enable = { enableSendCodeButton(phoneInput == null || phoneInput.input.text.isNotEmpty()) }
    phoneInput?.input?.doAfterTextChanged { enable() }
    onCountDownComplete = enable
    enable()
}
