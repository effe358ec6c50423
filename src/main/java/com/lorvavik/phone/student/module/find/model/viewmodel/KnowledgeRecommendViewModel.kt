/*
 * Exposes recommended MagicMirrorKey items to a screen through LiveData. loadRecommendKeys raises
 * requestLoading and runs the repository call in viewModelScope. It then clears the flag and
 * publishes either the key list or a failure flag. Observers need all three fields, because a
 * failure never touches recommendData.
 */
package com.lorvavik.phone.student.module.find.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.utils.await.awaitResult
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKey
import com.lorvavik.phone.student.module.find.repository.IStudentMagicRepository
import kotlinx.coroutines.launch

class KnowledgeRecommendViewModel(
    repository: IStudentMagicRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IStudentMagicRepository>(repository, savedStateHandle) {
    var recommendData: MutableLiveData<List<MagicMirrorKey>> = MutableLiveData()
    var requestLoading = MutableLiveData<Boolean>()
    var requestFailed = MutableLiveData<Boolean>()


    fun loadRecommendKeys(skId: Long, subjectId: Long, studentId: Long) {
        // Set before the coroutine starts, so observers see loading until the response or the
        // failure branch clears it.
        requestLoading.value = true
        viewModelScope.launch {
            repository.loadMagicMirrorKeys(skId, subjectId, studentId).awaitResult {
                requestLoading.value = false
                // Only code 0 counts as success; any other code, such as 1, goes straight to the
                // failure flag.
                when (it.code) {
                    0 -> {
                        // A code 0 response with null data or a null list also counts as failure,
                        // and recommendData keeps its previous value.
                        if (it.data == null) {
                            requestFailed.value = true
                            return@awaitResult
                        }
                        if (it.data!!.list == null) {
                            requestFailed.value = true
                            return@awaitResult
                        }
                        recommendData.value = it.data!!.list
                    }
                    else -> {
                        requestFailed.value = true
                    }
                }
            }.onFailure {
                // This path handles a call that failed rather than one that returned a non-zero
                // code; both paths clear loading first.
                requestLoading.value = false
                requestFailed.value = true
            }
        }
    }
}
