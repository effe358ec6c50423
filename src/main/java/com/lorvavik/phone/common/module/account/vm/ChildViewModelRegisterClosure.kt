/*
 * Runs the child-account creation request for a ChildViewModel inside a coroutine. It raises the
 * view model's loading flag, then calls the repository with the name, region code, class info,
 * gender and the current user role. On success it stores any returned child info and signals
 * registration success. On failure the result goes to onFailureForHttp with a
 * ChildViewModelRegisterClosure1x3 built from this closure.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.common.module.account.data.view.CreateGradeInfoViewData
import com.lorvavik.phone.common.module.account.data.view.RegionViewData
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import kotlinx.coroutines.CoroutineScope

internal class ChildViewModelRegisterClosure(
    internal val viewModel: ChildViewModel,
    private val name: String,
    private val region: RegionViewData,
    private val classInfo: CreateGradeInfoViewData,
    private val gender: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._createChildLoading.value = true
        // runCatching turns any exception from createStuAccount into a failed Result, so the error
        // reaches the failure branch instead of escaping the coroutine.
        val res: Result<ChildInfoBeanCreate?> = runCatching {
            viewModel.repository.createStuAccount(
                name,
                region.code,
                classInfo.classType,
                classInfo.gradeId,
                gender.toString(),
                classInfo.stageId,
                null,
                UserInfoUtil.userRole?.httpSymbol?.toString() ?: "",
                "2"
            )
        }
        res.onSuccess {
            viewModel._createChildLoading.value = false
            // A null bean skips saveChildInfo, but success is still signalled below.
            it?.let(viewModel::saveChildInfo)
            viewModel._createChildRegisterSuccess.value = Unit
        }.onFailureForHttp(ChildViewModelRegisterClosure1x3(this))
    }
}
