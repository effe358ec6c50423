/*
 * Asks the repository to send a verification code to a phone for a role, as a suspending block for
 * a CoroutineScope, keeping the send-code loading flag true while the call runs.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import kotlinx.coroutines.CoroutineScope

internal class PwdViewModelSendVerifyCodeClosure(
    private val viewModel: PwdViewModel,
    private val role: Int,
    private val phone: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._forgetSendCodeLoading.value = true
        runCatching {
            viewModel.repository.sendVerifyCode(role, phone)
        }.onSuccess { response ->
            viewModel._traceNo.value = response.traceNo
            viewModel._forgetSendCodeLoading.value = false
            // Emitted after the trace number is stored, so a success observer sees the new one.
            viewModel._forgetSendCodeSuccess.value = Unit
        }.onFailureForHttp { httpException ->
            val (_, toastMessage) = httpException
            // The code is ignored here, so every HTTP failure shows its message.
            viewModel._forgetSendCodeLoading.value = false
            viewModel._forgetSendCodeToastMessage.value = toastMessage
        }
    }
}
