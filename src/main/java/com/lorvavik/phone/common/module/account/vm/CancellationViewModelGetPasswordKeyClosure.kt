/*
 * Fetches the public key used to encrypt the password during cancellation, with the loading flag
 * raised. On success it clears the flag and stores publicKey before the success signal, so
 * observers of that signal find the key set; on an HTTP failure it clears the flag and posts the
 * error message for a toast.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import kotlinx.coroutines.CoroutineScope

internal class CancellationViewModelGetPasswordKeyClosure(
    private val viewModel: CancellationViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._cancelPwdLoading.value = true
        runCatching {
            viewModel.repository.getPwdEncryptKey()
        }.onSuccess {
            viewModel._cancelPwdLoading.value = false
            viewModel._cancelPwdPublicKey.value = it.publicKey
            viewModel._cancelPwdSuccess.value = Unit
        }.onFailureForHttp { httpException ->
            val (_, message) = httpException

            viewModel._cancelPwdLoading.value = false
            viewModel._cancelPwdToastMessage.value = message
        }
    }
}
