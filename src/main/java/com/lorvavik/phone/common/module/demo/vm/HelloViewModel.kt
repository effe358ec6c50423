/*
 * Loads greeting text for the hello screen. It keeps that text in SavedStateHandle under
 * "content", so it survives process recreation. loadContent skips the request when content already
 * exists. Otherwise it sets loading and asks the repository, then publishes either the error
 * message or the text prefixed with the repository's phone number.
 */
package com.lorvavik.phone.common.module.demo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.demo.repository.IHelloRepository

class HelloViewModel(
    repository: IHelloRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IHelloRepository>(repository, savedStateHandle) {
    private val _toastMessage = MutableLiveData<String>()
    private val _loading = MutableLiveData<Boolean>()
    private val _content = savedStateHandle.getLiveData<String>("content")

    val content: LiveData<String> = _content

    val toastMessage: LiveData<String> = _toastMessage
    val loading: LiveData<Boolean> = _loading

    fun loadContent() {
        if (_content.value != null) {
            _toastMessage.postValue("测试无需拉取新数据")
            return
        }
        _loading.postValue(true)
        repository.getHelloContent({ _, message ->
            _toastMessage.postValue(message)
            _loading.postValue(false)
        }, {
            // For example, phone 123 and result hi give 手机号123的用户，hi.
            _content.postValue("手机号" + repository.getPhone() + "的用户，" + it)
            _loading.postValue(false)
        })
    }

    override fun onCleared() {
        _loading.postValue(false)
        super.onCleared()
    }
}
