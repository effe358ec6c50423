/*
 * Backs the main screen. It fetches main content from the repository and reduces it to a
 * MainViewData of phone, device count and part count, kept in SavedStateHandle under
 * "mainContent". It watches the cached phone number for the ViewModel's whole life. A change
 * patches the phone into existing data, or forces a full fetch when no data exists yet. The
 * observer is added in init and removed in onCleared, since observeForever is not tied to any
 * lifecycle.
 */
package com.lorvavik.phone.common.module.demo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.demo.data.local.LocalCache
import com.lorvavik.phone.common.module.demo.data.view.MainViewData
import com.lorvavik.phone.common.module.demo.repository.IMinRepository

class MainViewModel(
    repository: IMinRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IMinRepository>(repository, savedStateHandle) {

    private val _toastMessage = MutableLiveData<String>()
    private val _loading = MutableLiveData<Boolean>()
    private val _mainViewData = savedStateHandle.getLiveData<MainViewData>("mainContent")
    private val phoneObserver = Observer<String?> {
        updateMainViewDataPhone(it)
    }

    val mainViewData: LiveData<MainViewData> = _mainViewData
    val toastMessage: LiveData<String> = _toastMessage
    val loading: LiveData<Boolean> = _loading

    init {
        if (_mainViewData.value != null) {
            _toastMessage.postValue("这是savedStateHandle的缓存数据")
        }
        LocalCache.phoneArchive.observable.observeForever(phoneObserver)
    }

    fun getMainData(
        force: Boolean = false
    ) {
        // force bypasses the restored-data shortcut; the phone observer passes true when data is
        // missing.
        if (!force && _mainViewData.value != null) {
            _toastMessage.postValue("使用恢复的数据，无需拉取新数据")
            return
        }
        _loading.postValue(true)
        repository.getMainContent({ _, message ->
            _toastMessage.postValue(message)
            _loading.postValue(false)
        }, {
            // Null lists count as zero, so a response with deviceInfo null and three parts gives
            // deviceCount 0 and partCount 3.
            val mainViewData = MainViewData(
                phone = it.phone,
                deviceCount = it.deviceInfo?.size ?: 0,
                partCount = it.partList?.size ?: 0,
            )
            _mainViewData.postValue(mainViewData)
            _loading.postValue(false)
        })
    }

    /**
     * Success only posts a toast; this method does not change mainViewData itself.
     */
    fun unBindPhone() {
        _loading.postValue(true)
        repository.unbindPhone({ _, message ->
            _toastMessage.postValue(message)
            _loading.postValue(false)
        }) {
            _toastMessage.postValue("解绑成功")
            _loading.postValue(false)
        }
    }

    private fun updateMainViewDataPhone(phone: String? = null) {
        val data = _mainViewData.value
        if (data == null) {
            // No cached main data yet, fetch it again
            getMainData(true)
            return
        }
        val newMainViewData = data.copy(phone = phone)
        _mainViewData.postValue(newMainViewData)
    }

    override fun onCleared() {
        LocalCache.phoneArchive.observable.removeObserver(phoneObserver)
        _loading.postValue(false)
        super.onCleared()
    }
}
