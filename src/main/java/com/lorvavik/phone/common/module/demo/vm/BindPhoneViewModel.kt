/*
 * Holds the bind-phone screen state. bindPhone shows loading and calls the repository. On failure
 * it publishes the error message, and on success it emits success. After one success, later calls
 * only post a toast and skip the request.
 */
package com.lorvavik.phone.common.module.demo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.demo.repository.IBindPhoneRepository

class BindPhoneViewModel(
    repository: IBindPhoneRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IBindPhoneRepository>(repository, savedStateHandle) {
    private val _toastMessage = MutableLiveData<String>()
    private val _loading = MutableLiveData<Boolean>()
    private val _success = MutableLiveData<Unit>()

    val success: LiveData<Unit> = _success
    val toastMessage: LiveData<String> = _toastMessage
    val loading: LiveData<Boolean> = _loading

    fun bindPhone(phone: String) {
        // success is never reset once set, so every call after a successful bind stops here.
        if (_success.value != null) {
            _toastMessage.postValue("测试无需拉取新数据")
            return
        }
        _loading.postValue(true)
        repository.bindPhone(phone, { _, message ->
            _loading.postValue(false)
            _toastMessage.postValue(message)
        }, {
            _loading.postValue(false)
            _success.postValue(Unit)
        })
    }

    /**
     * Resets loading to false as the ViewModel is cleared, in case a request is still pending.
     */
    override fun onCleared() {
        _loading.postValue(false)
        super.onCleared()
    }
}
