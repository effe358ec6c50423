/*
 * Requests a cancellation verify code for a phone number and an optional type while the
 * code-loading flag is raised. On success it clears the flag, stores the returned traceNo and
 * emits success; on an HTTP failure it clears the flag and posts the error message for a toast.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import kotlinx.coroutines.CoroutineScope

internal class CancellationViewModelSendVerifyCodeClosure(
    private val viewModel: CancellationViewModel,
    private val type: Int?,
    private val phone: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._cancelCodeLoading.value = true
        runCatching {
            viewModel.repository.sendVerifyCode(type, phone)
        }.onSuccess {
            viewModel._cancelCodeLoading.value = false
            viewModel._cancelCodeTraceNo.value = it.traceNo
            viewModel._cancelCodeSuccess.value = Unit
        }.onFailureForHttp { httpException ->
            val (_, message) = httpException

            viewModel._cancelCodeLoading.value = false
            viewModel._cancelCodeToastMessage.value = message
        }
    }
}
