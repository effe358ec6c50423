/*
 * Handles a failed register request by clearing the create-child loading flag and posting the
 * exception's emsg as the create-child toast.
 */
package com.lorvavik.phone.parent.module.mine.model

import com.lorvavik.phone.app.lib.common.http.exception.HttpException

// 注册错误处理
internal class ChildViewModelRegisterClosure1x3(private val closure: ChildViewModelRegisterClosure) : (HttpException) -> Unit {
    override fun invoke(httpException: HttpException) {
        with(httpException) {
            val (_, emsg) = this
            closure.viewModel._createChildLoading.value = false
            closure.viewModel._createChildToastMessage.value = emsg
        }
    }
}
