/*
 * Resets a password as a suspending block for a CoroutineScope, passing role, new password,
 * verifyId and phone to the repository. The reset loading flag stays true for the whole call and
 * is cleared on both paths, and an HTTP failure is destructured into a code and a toast message.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import kotlinx.coroutines.CoroutineScope

internal class PwdViewModelReSetPasswordClosure(
    private val viewModel: PwdViewModel,
    private val role: Int,
    private val newPwd: String,
    private val verifyId: Long,
    private val phone: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._reSetPwdLoading.value = true
        runCatching {
            viewModel.repository.reSetPassword(role, newPwd, verifyId, phone)
        }.onSuccess {
            viewModel._reSetPwdLoading.value = false
            viewModel._reSetPwdSuccess.value = Unit
        }.onFailureForHttp { httpException ->
            val (code, toastMessage) = httpException

            // A failure carrying code 0 still counts as success.
            if (code == 0) {
                viewModel._reSetPwdSuccess.value = Unit
            } else {
                // Any nonzero code shows its message and emits no success.
                viewModel._reSetPwdToastMessage.value = toastMessage
            }
            viewModel._reSetPwdLoading.value = false
        }
    }
}
