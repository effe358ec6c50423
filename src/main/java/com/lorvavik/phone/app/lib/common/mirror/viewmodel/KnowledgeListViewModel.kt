/*
 * Loads a page of knowledge points through the repository and exposes the outcome as LiveData: a
 * loading flag, the list, the page size and a failure flag. Each call launches a coroutine in
 * viewModelScope, and the flags are set from the success or failure callback.
 */
package com.lorvavik.phone.app.lib.common.mirror.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.mirror.bean.KnowledgeCenter
import com.lorvavik.phone.app.lib.common.mirror.repository.IStudentKnowledgeListRepository
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.toast
import kotlinx.coroutines.launch

class KnowledgeListViewModel(
    var knowledgeListRepository: IStudentKnowledgeListRepository
) : ViewModel() {

    private var _knowledgeCenterList = MutableLiveData<List<KnowledgeCenter>>()
    val knowledgeCenterList: LiveData<List<KnowledgeCenter>> = _knowledgeCenterList
    /**
     * Only ever set to true in this class, so each failure reaches observers as a new true value.
     */
    private var _knowledgeRequestFailed = MutableLiveData<Boolean>()
    val knowledgeRequestFailed: LiveData<Boolean> = _knowledgeRequestFailed
    private var _knowledgeRequestLoading = MutableLiveData<Boolean>()
    val knowledgeRequestLoading: LiveData<Boolean> = _knowledgeRequestLoading

    /**
     * Set from the pageSize in the response body, not from the argument passed in.
     */
    private var _knowledgePageSize = MutableLiveData<Int>()
    val knowledgePageSize: LiveData<Int> = _knowledgePageSize


    /**
     * Each call starts its own request, so two calls can both be running at once.
     */
    fun loadKnowledgeCenterList(pageNo: Int, pageSize: Int, studentId: Long, subjectId: Long) {
        viewModelScope.launch {
            _knowledgeRequestLoading.value = true
            knowledgeListRepository.loadKnowledgeCenterList(pageNo, pageSize, studentId, subjectId)
                .awaitResult(onSuccess = {
                    _knowledgeRequestLoading.value = false
                    if (it.code == 0) {
                        // Published even when the list is null, but only when a size is present.
                        it.data?.pageSize?.let { size -> _knowledgePageSize.value = size }
                        // A zero code with no list still counts as a failure, even if the page
                        // size above was already published.
                        val list = it.data?.list
                        if (list != null) {
                            _knowledgeCenterList.value = list
                        } else {
                            _knowledgeRequestFailed.value = true
                        }
                    } else {
                        // Non-zero code: failure, showing the server's message or a default text.
                        _knowledgeRequestFailed.value = true
                        toast(it.message ?: "服务加载异常")
                    }
                })
                .onFailure {
                    // Request-level failure: the toast text depends on whether the device is
                    // online.
                    _knowledgeRequestFailed.value = true
                    if (NetUtils.isNetworkConnected()) toast("服务加载异常") else toast("网络不给力")
                }
        }

    }


}
