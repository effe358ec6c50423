/*
 * Checks a cancellation verify code through the repository with the loading flag raised; on
 * success it clears the flag, stores verifyId and emits success, while failures go to a handler
 * built from this closure.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import kotlinx.coroutines.CoroutineScope

internal class CancellationViewModelCheckVerifyCodeClosure(
    val viewModel: CancellationViewModel,
    private val code: Int,
    private val phone: String,
    private val sceneId: Int,
    private val traceNo: String,
    private val type: Int?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._cancelCheckCodeLoading.value = true
        runCatching {
            viewModel.repository.checkVerifyCode(code, phone, sceneId, traceNo, type)
        }.onSuccess {
            viewModel._cancelCheckCodeLoading.value = false
            // Stored before the success signal, so an observer reacting to that signal can already
            // read the id.
            viewModel._cancelCheckCodeVerifyId.value = it.verifyId
            viewModel._cancelCheckCodeSuccess.value = Unit
        }.onFailureForHttp(CancellationViewModelCheckVerifyCodeClosure1x3(this))
    }
}
