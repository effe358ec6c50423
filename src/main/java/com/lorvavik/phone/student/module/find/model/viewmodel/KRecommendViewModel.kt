/*
 * Loads a subject's recommendation list through the repository and publishes it as LiveData, with
 * a separate loading flag for the UI. A call to getKRecommendList sets loading to true, fetches in
 * viewModelScope, then clears loading. A non-empty result is mapped into KViewData for success. An
 * empty or null result leaves success at its previous value.
 */
package com.lorvavik.phone.student.module.find.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.lorvavik.phone.student.module.find.repository.IStudentMagicRepository

import kotlinx.coroutines.launch

class KRecommendViewModel(repository: IStudentMagicRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IStudentMagicRepository>(repository,savedStateHandle) {

    //定义对外不可变数据
    private val _success: MutableLiveData<List<KViewData>> = MutableLiveData<List<KViewData>>()
    val success: LiveData<List<KViewData>> = _success
    private val _loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading


    /**
     * 知识点推荐列表
     */
    fun getKRecommendList(subjectId: Long) {
        // Because the coroutine runs in viewModelScope, it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            _loading.value = true
            runCatching {
                repository.getKRecommend(subjectId)
            }.onSuccess {
                // Loading is cleared before the null and empty checks, so it stops even when
                // nothing is published.
                _loading.value = false
                //推荐知识点列表接口
                it?.list?.takeIf { list ->
                    list.isNotEmpty()
                }?.let { itemList ->
                    //接口响应数据，转成界面绑定对象
                    val newList = itemList.map { item -> KViewData(item.skid ?: 0, item.skname ?: "") }

                    // A null skid maps to 0 and a null skname to an empty string.
                    _success.value = newList
                }
            }.onFailureForHttp {
                // This failure branch only clears loading, and success keeps its last list.
                _loading.value = false
            }
        }
    }


    /**
     * Returns eight fixed sample items with ids 1 to 8 and names of different lengths.
     */
    private fun testList(): List<KViewData> {
        val tempList = arrayListOf(
            KViewData(1, "知识点1"),
            KViewData(2, "知识点2"),
            KViewData(3, "知3"),
            KViewData(4, "知放大法师"),
            KViewData(5, "发大水发大水"),
            KViewData(6, "这是一个很难的知识点啊*1"),
            KViewData(7, "这是一个很难的知识点啊*2这是一个很难的知识点啊"),
            KViewData(8, "这是一个很难的知识点啊*3这是一个很难的知识点啊..............")
        )
        return tempList
    }

}
