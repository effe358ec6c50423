/*
 * Creates a student account for a new child as a suspend lambda run in a coroutine scope. It
 * raises the view model's loading flag, sends the name, region code, grade fields and gender to
 * the repository, and on success clears the flag, saves the returned account info and then emits a
 * registration-success signal.
 */
package com.lorvavik.phone.parent.module.mine.model

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.data.bean.CreateGradeInfoViewData
import com.lorvavik.phone.parent.module.mine.data.bean.RegionViewData
import kotlinx.coroutines.CoroutineScope

internal class ChildViewModelRegisterClosure(
    internal val viewModel: ChildViewModel,
    private val childName: String,
    private val region: RegionViewData,
    private val createGrade: CreateGradeInfoViewData,
    private val gender: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loading flag is cleared here only on success; a failure goes to the handler passed
        // to onFailureForHttp.
        viewModel._createChildLoading.value = true
        runCatching {
            viewModel.repository.createStuAccount(
                childName,
                region.code,
                createGrade.classType,
                createGrade.gradeId,
                gender.toString(),
                createGrade.stageId,
                null,
                UserInfoHelp.getUserRole()?.httpSymbol?.toString() ?: "",
                "2"
            )
        }.onSuccess { createInfo ->
            viewModel._createChildLoading.value = false
            viewModel.saveChildInfo(createInfo)
            viewModel._createChildRegisterSuccess.value = Unit
        }.onFailureForHttp(ChildViewModelRegisterClosure1x3(this))
    }
}
