/*
 * Manages device data for the current parent's child, reading the parent's uid, token and child
 * uid from UserInfoHelp on every call. getDevicesInfo and unbind are suspend calls that run in the
 * caller's coroutine. upLoadMissedCall and loadSicMissedCount launch in viewModelScope, so they
 * end when the view model is cleared. imeiData holds the IMEI that unbind uses by default.
 */
package com.lorvavik.phone.parent.module.mine.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toStr
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.parent.module.mine.ParentMineCache
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.data.bean.MyDevices
import com.lorvavik.phone.parent.module.mine.repository.IBindSicRepository
import kotlinx.coroutines.launch

class BindSicViewModel(repository: IBindSicRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IBindSicRepository>(repository, savedStateHandle) {

    val imeiData = MutableLiveData<String>()
    suspend fun getDevicesInfo(): MyDevices {
        val devicesInfo = repository.getDevicesInfo(
            UserInfoHelp.getParentUserInfo()?.uid.value(),
            UserInfoHelp.getParentUserInfo()?.token.value(),
            UserInfoHelp.getParentUserInfo()?.childUid.value()
        )
        // Any Throwable thrown while awaiting becomes MyDevices(false), so the caller gets a value
        // rather than an exception.
        return try {
            devicesInfo.await()
        } catch (e: Throwable) {
            MyDevices(false)
        }


    }

    /**
     * The default IMEI is read from imeiData when the call is made, so it has to be set before
     * unbind is called with no argument.
     */
    suspend fun unbind(imei: String = imeiData.value.value) =
        repository.unbind(
            UserInfoHelp.getParentUserInfo()?.uid.value(),
            UserInfoHelp.getParentUserInfo()?.token.value(),
            UserInfoHelp.getParentUserInfo()?.childUid.value(),
            imei
        )

    fun upLoadMissedCall() {
        viewModelScope.launch {
            // Posts the uid, token and child uid as a JSON body to the report path under the role
            // gateway; the awaited string result is discarded.
            HttpWrapper.postJsonWB(UserInfoHelp.roleGateway + "sapi/device/sic/report")
                .addAll(
                    RequestParams().apply {
                        putParam("uid", UserInfoHelp.getParentUserInfo()?.uid)
                        putParam("token", UserInfoHelp.getParentUserInfo()?.token)
                        putParam("studentId", UserInfoHelp.getParentUserInfo()?.childUid)
                    }.toString()
                ).toStr().tryAwait()
        }

    }

    fun loadSicMissedCount(){
        viewModelScope.launch {
            // A null count from the repository keeps the previously cached value instead of
            // clearing it.
            ParentMineCache.unreadCallArchive.value =
                repository.loadSicMissedCount(
                    UserInfoHelp.getParentUserInfo()?.uid.value(),
                    UserInfoHelp.getParentUserInfo()?.token.value(),
                    UserInfoHelp.getParentUserInfo()?.childUid.value()
                ) ?: ParentMineCache.unreadCallArchive.value
        }
    }

}
