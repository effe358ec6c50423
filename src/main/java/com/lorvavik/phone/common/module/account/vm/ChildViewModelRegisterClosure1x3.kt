package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.exception.HttpException

// Failure callback of the register request: stops loading and shows the error message
internal class ChildViewModelRegisterClosure1x3(private val closure: ChildViewModelRegisterClosure) : Function1<HttpException, Unit> {
    override fun invoke(httpException: HttpException) {
        // Only the second component of the exception is used, as the user-visible message.
        val (_, message) = httpException
        // Loading is cleared before the message so the indicator stops even when the message is
        // null.
        closure.viewModel._createChildLoading.value = false
        closure.viewModel._createChildToastMessage.value = message
    }
}
