/*
 * Runs a paged knowledge-point search for one subject and keyword, and publishes the results
 * through LiveData. searchK loads the first page and reports its outcome through pageState.
 * searchMore fetches the following pages and reports through the "more" events and toastMessage.
 * Both methods share _subjectId, primaryKey and _page, so searchMore depends on searchK having set
 * them first. Each call cancels the previous job before it launches a new one, and searchKRetry
 * repeats the first-page search with the stored values.
 */
package com.lorvavik.phone.student.module.find.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.exception.ApiException
import com.lorvavik.phone.app.lib.common.http.exception.UnknownException
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android.PageState
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.student.module.find.data.view.KLevel
import com.lorvavik.phone.student.module.find.data.view.KListViewData
import com.lorvavik.phone.student.module.find.data.view.KViewData
import com.lorvavik.phone.student.module.find.repository.IStudentMagicRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Desc：查一查 ViewModel
 *
 */
class KSearchViewModel(
    repository: IStudentMagicRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IStudentMagicRepository>(repository, savedStateHandle) {

    private var _currentJob: Job? = null
    private var _subjectId: Long = 0
    /**
     * Number of the next page to request. searchK resets it to 1 and each successful response
     * increments it, so after a good first page searchMore asks for page 2.
     */
    private var _page: Int = 1

    //#region 事件
    private val _toastMessage = MutableLiveData<String>()
    private val _moreLoadingFinish = MutableLiveData<Unit>()
    private val _moreSuccess = MutableLiveData<List<KViewData>>()
    private val _moreError = MutableLiveData<Boolean>()
    private val _moreNoMore = MutableLiveData<Boolean>()
    private val _pageState = MutableLiveData<PageState>()
    // 外部事件
    val toastMessage: LiveData<String> = _toastMessage
    val moreLoadingFinish: LiveData<Unit> = _moreLoadingFinish
    val moreNoMore: LiveData<Boolean> = _moreNoMore
    val moreSuccess: LiveData<List<KViewData>> = _moreSuccess
    val pageState: LiveData<PageState> = _pageState

    //#endregion
    //#region 参数

    var primaryKey: String = ""
        private set

    //#endregion

    /**
     * 加载更多
     */
    fun searchMore() {
        // Cancels any pending first-page or load-more request, so two searches do not run side by
        // side.
        _currentJob?.cancel("取消上一次搜索")

        _currentJob = viewModelScope.launch {

            val rlt = runCatching {
                repository.searchK(_subjectId, primaryKey, _page)
            }

            rlt.onSuccess { it ->
                _moreLoadingFinish.value = Unit
                // The page advances only on success, so after a failed load-more the next call
                // asks for the same page again.
                _page++
                val limit = it?.pageSize ?: 0
                val list = it?.list?.map {
                    KViewData(it.skid ?: 0, it.skname ?: "", KLevel.fromHttp(it.level))
                }

                if (list.isNullOrEmpty()) {
                    _moreNoMore.value = true
                } else {
                    // A short page marks the end. With pageSize 10, 7 items sets noMore to true,
                    // while exactly 10 items leaves load-more enabled.
                    _moreNoMore.value = list.size < limit
                    _moreSuccess.value = list
                }
            }

            // On failure the loading indicator is still closed through moreLoadingFinish and _page
            // is left unchanged; only the message is shown.
            rlt.onFailureForHttp {
                _moreLoadingFinish.value = Unit
                _toastMessage.value = it.message
            }
        }
    }

    /**
     * 搜索知识点
     */
    fun searchK(subjectId: Long, primaryKey: String) {
        _currentJob?.cancel("取消上一次搜索")

        _currentJob = viewModelScope.launch {

            // These are stored so that later searchMore and searchKRetry calls reuse the same
            // subject and keyword.
            this@KSearchViewModel.primaryKey = primaryKey
            _subjectId = subjectId

            // 默认重置更多数据，启用默认的加载更多（有更多）
            _moreError.value = false
            _moreNoMore.value = false
            // Clears the load-more state left over from an earlier search before the new first
            // page loads.
            _moreLoadingFinish.value = Unit

            // 重置页数
            _page = 1

            _pageState.value = PageState.Loading()

            val rlt = runCatching {
                repository.searchK(subjectId, primaryKey, _page)
            }

            rlt.onSuccess { it ->
                _page++
                val limit = it?.pageSize ?: 10
                val list = it?.list?.takeIf { it.isNotEmpty() }?.mapTo(ArrayList(limit)) {
                    KViewData(it.skid ?: 0, it.skname ?: "", KLevel.fromHttp(it.level))
                }

                // A null or empty list shows the empty page with code 4008.
                if (list.isNullOrEmpty()) _pageState.value = PageState.Empty(4008)
                else _pageState.value = PageState.Success(KListViewData(list))
            }

            rlt.onFailureForHttp {
                // An UnknownException becomes NoNet when NetUtils reports no connection and Failed
                // otherwise. Every other failure type shows Failed.
                if (it is UnknownException) {
                    if (NetUtils.isNetworkConnected()) {
                        _pageState.value = PageState.Failed()
                    } else {
                        _pageState.value = PageState.NoNet()
                    }
                } else if (it is ApiException) {
                    _pageState.value = PageState.Failed()
                } else {
                    _pageState.value = PageState.Failed()
                }
            }
        }
    }

    /**
     * Searches again from page 1 with the last stored subject and keyword, which also resets the
     * load-more state.
     */
    fun searchKRetry() {
        searchK(_subjectId, primaryKey)
    }

    private fun testList(): ArrayList<KViewData> {
        val list = arrayListOf(
            KViewData(101, "知识点 kColor:null", KLevel.UNKNOWN),
            KViewData(102, "知识点 kColor:-1", KLevel.DAI_LIAN_XI_WEI_ZUO_DA),
            KViewData(103, "知识点 kColor:0", KLevel.DAI_LIAN_XI),

            KViewData(2, "知识点 kColor:4", KLevel.DAI_BU_RUO),
            KViewData(3, "知识点 kColor:2", KLevel.DAI_GONG_KE),
            KViewData(4, "知识点 kColor:5", KLevel.YI_GONG_KE),
            KViewData(5, "知识点 kColor:3", KLevel.DAI_BA_GAO),
            KViewData(5, "知识点 kColor:1", KLevel.YI_ZHANG_WO),
            KViewData(6, "这是一个很难的知识点啊*1", KLevel.YI_ZHANG_WO),
            KViewData(
                7, "这是一个很难的知识点啊*2" +
                        "这是一个很难的知识点啊", KLevel.YI_ZHANG_WO
            ),
            KViewData(
                8, "这是一个很难的知识点啊*3" +
                        "这是一个很难的知识点啊" +
                        "这是一个很难的知识点啊", KLevel.YI_ZHANG_WO
            ),
        )

        return list
    }
}
