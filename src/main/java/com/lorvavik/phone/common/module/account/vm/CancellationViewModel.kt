/*
 * Drives the account cancellation flow: it loads cancellation reasons, fetches a password key,
 * checks the account password, sends and checks a verification code, and submits the cancellation.
 * Each request has its own group of LiveData: a Boolean loading flag, a Unit success event, a
 * String toast message, and sometimes a result value such as a verifyId or traceNo. Each request
 * runs on viewModelScope, either inline or as a separate closure object that gets this ViewModel.
 * The mutable backing fields are internal so those closure classes can write them, while views
 * observe only the read-only LiveData views.
 */
package com.lorvavik.phone.common.module.account.vm

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.data.bean.CancelReasonListResponse
import com.lorvavik.phone.common.module.account.repository.ICancellationRepository
import kotlinx.coroutines.launch

class CancellationViewModel(
    repository: ICancellationRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ICancellationRepository>(repository, savedStateHandle) {

    /**
     * Each internal MutableLiveData has a public LiveData that exposes the same object, so a value
     * set here or in a closure class reaches observers of the public property.
     */
    internal val _cancelReasonListSuccess = MutableLiveData<Unit>()
    internal val _cancelReasonListLoading = MutableLiveData<Boolean>()
    internal val _cancelReasonListToastMessage = MutableLiveData<String >()
    val cancelReasonListSuccess: LiveData<Unit> = _cancelReasonListSuccess
    val cancelReasonListLoading: LiveData<Boolean> = _cancelReasonListLoading
    val cancelReasonListToastMessage: LiveData<String> = _cancelReasonListToastMessage

    internal val _cancelPwdSuccess = MutableLiveData<Unit>()
    internal val _cancelPwdLoading = MutableLiveData<Boolean>()
    internal val _cancelPwdToastMessage = MutableLiveData<String>()
    internal val _cancelPwdPublicKey = MutableLiveData<String>()
    val cancelPwdSuccess: LiveData<Unit> = _cancelPwdSuccess
    val cancelPwdLoading: LiveData<Boolean> = _cancelPwdLoading
    val cancelPwdToastMessage: LiveData<String> = _cancelPwdToastMessage
    val cancelPwdPublicKey: LiveData<String> = _cancelPwdPublicKey

    internal val _cancelCheckPwdSuccess = MutableLiveData<Unit>()
    internal val _cancelCheckPwdLoading = MutableLiveData<Boolean>()
    internal val _cancelCheckPwdToastMessage = MutableLiveData<String>()
    internal val _cancelCheckPwdVerifyId = MutableLiveData<String>()

    val cancelCheckPwdSuccess: LiveData<Unit> = _cancelCheckPwdSuccess
    val cancelCheckPwdLoading: LiveData<Boolean> = _cancelCheckPwdLoading
    val cancelCheckPwdToastMessage: LiveData<String> = _cancelCheckPwdToastMessage
    val cancelCheckPwdVerifyId: LiveData<String> = _cancelCheckPwdVerifyId

    internal val _cancelCodeSuccess = MutableLiveData<Unit>()
    internal val _cancelCodeLoading = MutableLiveData<Boolean>()
    internal val _cancelCodeToastMessage = MutableLiveData<String>()
    internal val _cancelCodeTraceNo = MutableLiveData<String>()

    val cancelCodeSuccess: LiveData<Unit> = _cancelCodeSuccess
    val cancelCodeLoading: LiveData<Boolean> = _cancelCodeLoading
    val cancelCodeToastMessage: LiveData<String> = _cancelCodeToastMessage
    val cancelCodeTraceNo: LiveData<String> = _cancelCodeTraceNo

    internal val _cancelCheckCodeSuccess = MutableLiveData<Unit>()
    internal val _cancelCheckCodeLoading = MutableLiveData<Boolean>()
    internal val _cancelCheckCodeToastMessage = MutableLiveData<String>()
    internal val _cancelCheckCodeVerifyId = MutableLiveData<String>()

    val cancelCheckCodeSuccess: LiveData<Unit> = _cancelCheckCodeSuccess
    val cancelCheckCodeLoading: LiveData<Boolean> = _cancelCheckCodeLoading
    val cancelCheckCodeToastMessage: LiveData<String> = _cancelCheckCodeToastMessage
    val cancelCheckCodeVerifyId: LiveData<String> = _cancelCheckCodeVerifyId

    internal val _cancelSuccess = MutableLiveData<Unit>()
    internal val _cancelLoading = MutableLiveData<Boolean>()
    internal val _cancelToastMessage = MutableLiveData<String>()
    internal val _cancelBean = MutableLiveData<CancelReasonListResponse.CancelBean>()
    internal val _cancelReasonList = MutableLiveData<List<CancelReasonListResponse.CancelBean>>()

    val cancelSuccess: LiveData<Unit> = _cancelSuccess
    val cancelLoading: LiveData<Boolean> = _cancelLoading
    val cancelToastMessage: LiveData<String> = _cancelToastMessage
    val cancelReasonList: LiveData<List<CancelReasonListResponse.CancelBean>> = _cancelReasonList
    val cancelBean: LiveData<CancelReasonListResponse.CancelBean> = _cancelBean

    private val _cancelProtocolSuccess = MutableLiveData<Unit>()
    private val _cancelProtocolLoading = MutableLiveData<Boolean>()
    private val _cancelProtocolToastMessage = MutableLiveData<String>()

    val cancelProtocolSuccess: LiveData<Unit> = _cancelProtocolSuccess
    val cancelProtocolLoading: LiveData<Boolean> = _cancelProtocolLoading
    val cancelProtocolToastMessage: LiveData<String> = _cancelProtocolToastMessage

    fun getCancellationResonList(userType:Int) {
        // The coroutine body is a closure object built from this ViewModel and userType;
        // viewModelScope cancels it when the ViewModel is cleared.
        viewModelScope.launch(block = CancellationViewModelGetCancellationResonListClosure(this, userType))
    }

    fun getPasswordKey() {
        viewModelScope.launch(block = CancellationViewModelGetPasswordKeyClosure(this))
    }

    fun checkAccountPwd(pwd: String, userType: String) {
        viewModelScope.launch {
            // Loading is raised before the request and cleared in both the success branch and the
            // HTTP-failure branch, so the view can show progress for the whole call.
            _cancelCheckPwdLoading.value = true
            kotlin.runCatching {
                repository.checkAccountPwd(
                    pwd = pwd,
                    userType = userType
                )
            }.onSuccess {
                _cancelCheckPwdLoading.value = false
                // The verifyId is set before the success event, so an observer reacting to success
                // can already read the new id from cancelCheckPwdVerifyId.
                _cancelCheckPwdVerifyId.value  = it.verifyId
                _cancelCheckPwdSuccess.value = Unit
            }.onFailureForHttp { (_, message) ->
                _cancelCheckPwdLoading.value = false
                // Only the message is used here; the error code is ignored, so every HTTP failure
                // of this call ends in a toast.
                _cancelCheckPwdToastMessage.value  = message
            }
        }
    }

    fun sendVerifyCode(type: Int?, phone: String) {
        // The type may be null and is passed to the closure unchanged, together with the phone
        // number.
        viewModelScope.launch(block = CancellationViewModelSendVerifyCodeClosure(this, type, phone))
    }

    fun checkVerifyCode(
        code: Int,
        phone: String,
        sceneId: Int,
        traceNo: String,
        type: Int?
    ) {
        // CancellationViewModelCheckVerifyCodeClosure1x3 wraps this closure object and reaches the
        // check-code LiveData through its viewModel field.
        viewModelScope.launch(
            block = CancellationViewModelCheckVerifyCodeClosure(this, code, phone, sceneId, traceNo, type)
        )
    }

    fun cancelAccount(
        verifyId: Long?,
        cancelWay: Int?,
        reason: String?,
        reasonId: Array<Int?>?,
        type: Int
    ) {
        viewModelScope.launch  {
            // The cancelAccount flow follows the same pattern as the other requests, with loading
            // raised first; the arguments go to the repository unchanged, including any nulls.
            _cancelLoading.value = true
            kotlin.runCatching {
                repository.cancelAccount(
                    verifyId = verifyId,
                    cancelWay = cancelWay,
                    reason = reason,
                    reasonId = reasonId,
                    type = type
                )
            }.onSuccess {
                _cancelLoading.value = false
                _cancelSuccess.value = Unit
                // This is a debug trace of the success path only; it has no effect on state.
                Log.d("cancel----","_cancelSuccess")
            }.onFailureForHttp { (code,message) ->
                // a zero code still counts as a successful cancellation
                when(code) {
                    // For example, a failure with code 0 and message "x" posts the success event
                    // and no toast. With code 500 only "x" is posted as a toast. In both cases
                    // loading ends false.
                    0 -> {
                        _cancelSuccess.value = Unit
                    }
                    else -> {
                        _cancelToastMessage.value = message
                    }
                }
                // On the failure path, loading is cleared after the success or toast value is set.
                // On the success path, loading is cleared first. Observers of both properties may
                // see these two updates in different orders.
                _cancelLoading.value = false

            }
        }
    }


}
