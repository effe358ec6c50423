/*
 * Loads cancellation reasons for a user type, clears loading, then emits success after storing
 * them split by id. On an HTTP failure it clears loading, builds its own id-5 entry for the cancel
 * bean and posts the error message for a toast.
 */
package com.lorvavik.phone.common.module.account.vm

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse
import kotlinx.coroutines.CoroutineScope

internal class CancellationViewModelGetCancellationResonListClosure(
    private val viewModel: CancellationViewModel,
    private val userType: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel._cancelReasonListLoading.value = true
        runCatching {
            viewModel.repository.getCancellationResonList(userType)
        }.onSuccess {
            viewModel._cancelReasonListLoading.value = false
            // The reason with id 5 is the "other" entry, kept apart from the regular list
            viewModel._cancelBean.value = it.list?.find { it.id == 5 }
            // A null list leaves both the bean and the list null; with several id-5 entries, the
            // first becomes the bean and all of them are dropped from the list.
            viewModel._cancelReasonList.value = it.list?.filter { it.id != 5 }
            viewModel._cancelReasonListSuccess.value = Unit
        }.onFailureForHttp { httpException ->
            val (_, message) = httpException
            viewModel._cancelReasonListLoading.value = false
            viewModel._cancelBean.value = CancelReasonListResponse.CancelBean().apply {
                cancelName = "其它"
                id = 5
            }
            viewModel._cancelReasonListToastMessage.value = message
        }
    }
}
