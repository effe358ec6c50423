/*
 * Runs a password change as a suspending block for a CoroutineScope: it raises the modify loading
 * flag, calls the repository with role and both passwords, and on success lowers the flag and
 * emits Unit to the modify success state.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import kotlinx.coroutines.CoroutineScope

internal class PwdViewModelModifyPasswordClosure(
    // Read by the failure handler it creates.
    val viewModel: PwdViewModel,
    private val role: Int,
    private val oldPwd: String,
    private val newPwd: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._modifyLoading.value = true
        runCatching {
            viewModel.repository.modifyPassword(role, oldPwd, newPwd)
        }.onSuccess {
            viewModel._modifyLoading.value = false
            viewModel._modifySuccess.value = Unit
        }.onFailureForHttp(PwdViewModelModifyPasswordClosure1x3(this))
    }
}
