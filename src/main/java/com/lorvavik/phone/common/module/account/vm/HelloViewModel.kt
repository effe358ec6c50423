/*
 * Sample view model that loads one line of display text through IHelloRepository and exposes
 * toast, loading and content as LiveData. Content lives in SavedStateHandle under the key
 * "content", so it survives recreation. Updates use postValue, so the repository callbacks may run
 * on any thread.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.repository.IHelloRepository

/**
 * @description VM层示例
 */
class HelloViewModel(repository: IHelloRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IHelloRepository>(repository, savedStateHandle) {

    // Toast
    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> = _toastMessage

    // loading 状态
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    // 页面上呈现的文本
    private val _content = savedStateHandle.getLiveData<String>("content")
    val content: LiveData<String> = _content

    // 加载页面数据
    fun loadContent() {
        // Once content holds a value, including a restored one, repeat calls only post a toast and
        // never reach the repository.
        if (_content.value != null) {
            _toastMessage.postValue("测试无需拉取新数据")
            return
        }
        _loading.postValue(true)

        // 请求一条文案
        repository.getHelloContent(
            onFail = { code, message ->
                // 出现异常，展示 Toast 提示
                _toastMessage.postValue(message)
                _loading.postValue(false)
            },
            onSuccess = { message ->
                // 请求成功，刷新页面文本
                val result = "手机号${repository.getPhone()}的用户，$message"
                _content.postValue(result)
                _loading.postValue(false)
            }
        )
    }

    /**
     * Posts false so the loading flag does not stay true when the view model is cleared
     * mid-request.
     */
    override fun onCleared() {
        _loading.postValue(false)
        super.onCleared()
    }

}
