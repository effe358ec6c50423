/*
 * Handles an HTTP failure of the verification code check: it takes the exception's message and
 * uses the wrapped closure's ViewModel to clear check-code loading and post that message as a
 * toast.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.exception.HttpException

internal class CancellationViewModelCheckVerifyCodeClosure1x3(
    private val closure: CancellationViewModelCheckVerifyCodeClosure
) : (HttpException) -> Unit {
    override fun invoke(httpException: HttpException) {
        val (_, message) = httpException

        closure.viewModel._cancelCheckCodeLoading.value = false
        closure.viewModel._cancelCheckCodeToastMessage.value = message
    }
}
