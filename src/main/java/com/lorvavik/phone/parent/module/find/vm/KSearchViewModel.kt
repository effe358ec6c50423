/*
 * Drives a keyword search over one subject and paginated "load more" results, and exposes the
 * outcomes as LiveData for a screen to observe. searchK starts a fresh search: it stores the
 * subject and keyword, resets paging to page 1 and reports the first page through pageState.
 * searchMore then reuses that stored subject, keyword and page counter to fetch later pages, which
 * it reports through the more* and toastMessage streams. Both searches share one job slot, so
 * starting either one cancels whichever search is still running. searchKRetry repeats the last
 * first-page search.
 */
package com.lorvavik.phone.parent.module.find.vm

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
import com.lorvavik.phone.parent.module.find.model.view.KLevel
import com.lorvavik.phone.parent.module.find.model.view.KLevel.*
import com.lorvavik.phone.parent.module.find.model.view.KListViewData
import com.lorvavik.phone.parent.module.find.model.view.KViewData
import com.lorvavik.phone.parent.module.find.repository.IParentMagicRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class KSearchViewModel(repository: IParentMagicRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IParentMagicRepository>(repository, savedStateHandle) {

    /**
     * Holds the most recently launched search coroutine. Both searchK and searchMore cancel it
     * before launching, so at most one search is running at a time.
     */
    private var _currentJob: Job? = null

    /**
     * Expects searchK to have run first, so that _subjectId, primaryKey and _page describe the
     * current query.
     */
    fun searchMore() {
        _currentJob?.cancel("取消上一次搜索")
        _currentJob = viewModelScope.launch {
            runCatching {
                repository.searchK(_subjectId, primaryKey, _page)
            }.onSuccess {
                _moreLoadingFinish.value = Unit
                // The page counter only advances on success. A failed load-more therefore asks for
                // the same page again on the next call.
                _page++
                val pageSize: Int = it?.pageSize ?: 0
                val list = it?.list?.map {
                    KViewData(
                        id = it.skid ?: 0,
                        text = it.skname.orEmpty(),
                        level = KLevel.fromHttp(it.level)
                    )
                }
                if (list.isNullOrEmpty()) {
                    _moreNoMore.value = true
                } else {
                    // A short page means the end has been reached. For example, a pageSize of 10
                    // with 7 items sets noMore to true, while 10 items leaves it false.
                    _moreNoMore.value = list.size < pageSize
                    _moreSuccess.value = list
                }
            }.onFailureForHttp {
                _moreLoadingFinish.value = Unit
                _toastMessage.value = it.message
            }
        }
    }

    var primaryKey: String = ""
        private set
    private var _subjectId = 0L
    private var _page = 1
    /**
     * All state resets happen inside the coroutine, so they take effect when it runs, after any
     * earlier search has been cancelled.
     */
    fun searchK(subjectId: Long, primaryKey: String) {
        _currentJob?.cancel("取消上一次搜索")
        _currentJob = viewModelScope.launch {
            this@KSearchViewModel.primaryKey = primaryKey
            _subjectId = subjectId
            _moreError.value = false
            _moreNoMore.value = false
            _moreLoadingFinish.value = Unit
            _page = 1
            _pageState.value = PageState.Loading()
            runCatching {
                repository.searchK(_subjectId, primaryKey, _page)
            }.onSuccess {
                _page++
                val pageSize: Int = it?.pageSize ?: 10
                // takeIf turns an empty list into null, so an empty result and a missing list both
                // lead to the Empty state.
                val list = it?.list?.takeIf { it.isNotEmpty() }?.mapTo(ArrayList(pageSize)) {
                    KViewData(
                        id = it.skid ?: 0,
                        text = it.skname.orEmpty(),
                        level = KLevel.fromHttp(it.level)
                    )
                }
                if (list == null) {
                    _pageState.value = PageState.Empty(4008)
                } else {
                    _pageState.value = PageState.Success(KListViewData(list))
                }
            }.onFailureForHttp {
                // Only UnknownException checks connectivity, to tell an offline device (NoNet)
                // from other failures. Every other failure type shows the generic Failed state.
                when (it) {
                    is UnknownException -> {
                        if (NetUtils.isNetworkConnected()) {
                            _pageState.value = PageState.Failed()
                        } else {
                            _pageState.value = PageState.NoNet()
                        }
                    }
                    is ApiException -> {
                        _pageState.value = PageState.Failed()
                    }
                    else -> {
                        _pageState.value = PageState.Failed()
                    }
                }
            }
        }
    }

    /**
     * Reuses the subject and keyword stored by the last searchK call. Paging restarts from page 1.
     */
    fun searchKRetry() {
        searchK(_subjectId, primaryKey)
    }

    private val _toastMessage = MutableLiveData<String>()
    private val _moreLoadingFinish = MutableLiveData<Unit>()
    private val _moreSuccess = MutableLiveData<List<KViewData>>()
    private val _moreError = MutableLiveData<Boolean>()
    private val _moreNoMore = MutableLiveData<Boolean>()
    private val _pageState = MutableLiveData<PageState>()
    val toastMessage: LiveData<String>
        get() = _toastMessage
    val moreLoadingFinish: LiveData<Unit>
        get() = _moreLoadingFinish
    val moreNoMore: LiveData<Boolean>
        get() = _moreNoMore
    val moreSuccess: LiveData<List<KViewData>>
        get() = _moreSuccess
    val pageState: LiveData<PageState>
        get() = _pageState

    /**
     * Builds a fixed list of sample entries that cover each KLevel value.
     */
    private fun testList(): ArrayList<KViewData> {
        return arrayListOf(
            KViewData(101, "知识点 kColor:null", level = UNKNOWN),
            KViewData(102, "知识点 kColor:-1", level = DAI_LIAN_XI_WEI_ZUO_DA),
            KViewData(103, "知识点 kColor:0", level = DAI_LIAN_XI),
            KViewData(2, "知识点 kColor:4", level = DAI_BU_RUO),
            KViewData(3, "知识点 kColor:2", level = DAI_GONG_KE),
            KViewData(4, "知识点 kColor:5", level = YI_GONG_KE),
            KViewData(5, "知识点 kColor:3", level = DAI_BA_GAO),
            KViewData(5, "知识点 kColor:1", level = YI_ZHANG_WO),
            KViewData(6, "这是一个很难的知识点啊*1", level = YI_ZHANG_WO),
            KViewData(7, "这是一个很难的知识点啊*2这是一个很难的知识点啊", level = YI_ZHANG_WO),
            KViewData(8, "这是一个很难的知识点啊*3这是一个很难的知识点啊这是一个很难的知识点啊", level = YI_ZHANG_WO),
        )
    }

}
