/*
 * Fetches a page of KnowledgeWrongBean items from the repository using optional filter and paging
 * values, and reports the outcome through LiveData. loadWrongQuestions raises requestLoading and
 * runs the call in viewModelScope. It then clears the flag and either sets requestSuccess and
 * wrongList, or sets requestFailed. A toast is shown only for a non-zero code or a failed call.
 */
package com.lorvavik.phone.student.module.find.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.student.module.find.data.bean.KnowledgeWrongBean
import com.lorvavik.phone.student.module.find.repository.IStudentWrongQuestionRepository
import kotlinx.coroutines.launch

class KnowledgeWrongQuestionViewModel(
    repository: IStudentWrongQuestionRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IStudentWrongQuestionRepository>(repository, savedStateHandle) {

    var wrongList = MutableLiveData<List<KnowledgeWrongBean>>()
    var requestLoading = MutableLiveData<Boolean>()
    var requestSuccess = MutableLiveData<Boolean>()
    var requestFailed = MutableLiveData<Boolean>()
    var pageSizeLiveData = MutableLiveData<Int>()

    fun loadWrongQuestions(
        color: Int?,
        kname: String?,
        pageNo: Int?,
        pageSize: Int?,
        skid: Long?,
        studentId: Long?,
        subjectid: Long?
    ) {
        requestLoading.value = true
        viewModelScope.launch {
            // Every argument is nullable and is passed through by name unchanged, so what a null
            // filter or page value means is up to the repository.
            repository.loadWrongQuestions(
                color = color,
                kname = kname,
                pageNo = pageNo,
                pageSize = pageSize,
                skid = skid,
                studentId = studentId,
                subjectid = subjectid
            ).awaitResult {
                requestLoading.value = false
                when (it.code) {
                    0 -> {
                        // Null data with code 0 flags failure silently, unlike a non-zero code,
                        // which also shows a toast.
                        if (it.data == null) {
                            requestFailed.value = true
                            return@awaitResult
                        }
                        // Updated before the list check, so pageSizeLiveData can change even when
                        // this response ends up reported as failed.
                        pageSizeLiveData.value = it.data?.pageSize
                        if (it.data?.questionURLList == null) {
                            requestFailed.value = true
                            return@awaitResult
                        }
                        // setValue notifies active observers at once, so a requestSuccess observer
                        // runs before wrongList holds the new page.
                        requestSuccess.value = true
                        wrongList.value = it.data?.questionURLList
                    }
                    else -> {
                        requestFailed.value = true
                        // Shows the server message when present, otherwise a fixed fallback text.
                        toast(it.message ?: "服务加载异常")
                    }
                }
            }.onFailure {
                requestLoading.value = false
                requestFailed.value = true
                // The toast wording depends on connectivity: the service-error text when a network
                // is connected, the network text when none is.
                if (NetUtils.isNetworkConnected()) {
                    toast("服务加载异常")
                } else {
                    toast("网络不给力")
                }

            }
        }
    }
}
