/*
 * View model that loads recommended knowledge points for a subject from the repository and
 * publishes the list and a loading flag as LiveData.
 */
package com.lorvavik.phone.parent.module.find.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.lorvavik.phone.parent.module.find.repository.IParentMagicRepository
import kotlinx.coroutines.launch

class KRecommendViewModel(
    repository: IParentMagicRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<IParentMagicRepository>(repository, savedStateHandle) {

    /**
     * Mutable backing fields; observers see only the read-only LiveData getters below.
     */
    private val _success: MutableLiveData<List<KViewData>> = MutableLiveData()
    private val _loading: MutableLiveData<Boolean> = MutableLiveData()

    val success: LiveData<List<KViewData>>
        get() = _success
    val loading: LiveData<Boolean>
        get() = _loading

    /**
     * Runs in viewModelScope on the main dispatcher, so LiveData values are set directly.
     */
    fun getKRecommendList(subjectId: Long) {
        viewModelScope.launch {
            _loading.value = true
            val kotlinResult = runCatching { repository.getKRecommend(subjectId) }
            if (kotlinResult.isSuccess) {
                val response = kotlinResult.getOrThrow()
                _loading.value = false
                val list = response?.list
                // A null or empty list leaves success unchanged, so observers keep the previous
                // list.
                if (!list.isNullOrEmpty()) {
                    _success.value = list.map {
                        // Missing ids become 0 and missing names an empty string, e.g. skid null
                        // with skname "A" gives KViewData(0, "A").
                        KViewData(it.skid ?: 0, it.skname ?: "")
                    }
                }
            }
            // On failure, loading is cleared inside this handler, because the success branch did
            // not run.
            kotlinResult.onFailureForHttp {
                _loading.value = false
            }
        }
    }

    private fun testList(): List<KViewData> = arrayListOf(
        KViewData(1L, "知识点1"),
        KViewData(2L, "知识点2"),
        KViewData(3L, "知3"),
        KViewData(4L, "知放大法师"),
        KViewData(5L, "发大水发大水"),
        KViewData(6L, "这是一个很难的知识点啊*1"),
        KViewData(7L, "这是一个很难的知识点啊*2这是一个很难的知识点啊"),
        KViewData(8L, "这是一个很难的知识点啊*3这是一个很难的知识点啊.............."),
    )
}
