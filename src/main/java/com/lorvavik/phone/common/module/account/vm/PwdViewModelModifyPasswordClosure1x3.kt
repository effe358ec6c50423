/*
 * Handles an HttpException for the modify-password flow: code 0 posts modifySuccess, any other
 * code posts its message as a toast, and loading is cleared in both cases.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.exception.HttpException

internal class PwdViewModelModifyPasswordClosure1x3(private val closure: PwdViewModelModifyPasswordClosure) :
    Function1<HttpException, Unit> {
    override fun invoke(httpException: HttpException) {
        val (code, message) = httpException

        // code 0 counts as success
        if(code==0){
            closure.viewModel._modifySuccess.value = Unit
        }else{
            closure.viewModel._modifyToastMessage.value = message
        }

        closure.viewModel._modifyLoading.value = false
    }
}
