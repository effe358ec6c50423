/*
 * Sets a password for a role and systemId as a suspending block for a CoroutineScope. The set
 * loading flag stays true during the repository call; success emits Unit, and an HTTP failure
 * either emits Unit too when its code is 0 or shows its toast message.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import kotlinx.coroutines.CoroutineScope

internal class PwdViewModelSetPasswordClosure(
    private val viewModel: PwdViewModel,
    private val role: Int,
    private val newPwd: String,
    private val systemId: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._setPwdLoading.value = true
        runCatching {
            viewModel.repository.setPassword(role, newPwd, systemId)
        }.onSuccess {
            viewModel._setPwdLoading.value = false
            viewModel._setPwdSuccess.value = Unit
        }.onFailureForHttp { httpException ->
            val (code, toastMessage) = httpException

            // A failure carrying code 0 still counts as success.
            if (code == 0) {
                viewModel._setPwdSuccess.value = Unit
            } else {
                viewModel._setPwdToastMessage.value = toastMessage
            }
            // Cleared after either branch, so the flag does not stay raised after a failure.
            viewModel._setPwdLoading.value = false
        }
    }
}
