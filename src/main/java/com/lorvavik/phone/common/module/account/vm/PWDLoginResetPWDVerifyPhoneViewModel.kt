/*
 * Runs the phone check for a password reset: the user picks a role, asks for a code, then submits
 * it, and every outcome is exposed as LiveData. getCode keeps the trace number from the
 * repository's reply, and checkPhoneCode sends it back with the code, so a check only reaches the
 * repository after a code request has succeeded. A successful check publishes verifyId on
 * checkCodeSuccess.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.repository.ILoginRepository

import kotlinx.coroutines.launch

class PWDLoginResetPWDVerifyPhoneViewModel(repository: ILoginRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<ILoginRepository>(repository, savedStateHandle) {

    /**
     * Trace number of the last successful code request, null until one succeeds.
     */
    private var _lastTraceNo: String? = null

    private val _currentRole: MutableLiveData<Role> = MutableLiveData()
    val currentRole: LiveData<Role> = _currentRole

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> = _loading


    private val _toastMessage = MutableLiveData<String?>()
    val toastMessage: LiveData<String?> = _toastMessage

    private val _checkCodeSuccess = MutableLiveData<Long?>()

    // 验证码验证成功后的verifyId
    val checkCodeSuccess: LiveData<Long?> = _checkCodeSuccess

    private val _codeSuccess = MutableLiveData<Unit?>()
    val codeSuccess: LiveData<Unit?> = _codeSuccess

    fun switchRole(role: Role) {
        // postValue applies the role later on the main thread, so currentRole.value shows it only
        // after that runs.
        _currentRole.postValue(role)
    }

    fun getCode(phone: String) {
        // Cleared first, so a check made while this request runs or after it fails has no trace
        // number.
        _lastTraceNo = null
        // With no role set, no request is made and only the toast is shown.
        _currentRole.value?.let { role ->
            viewModelScope.launch {
                _loading.value = true
                runCatching {
                    repository.getPhoneCodeForResetPWD(role, phone)
                }.onSuccess { resp ->
                    _lastTraceNo = resp.traceNo
                    _codeSuccess.value = Unit
                    _toastMessage.value = "验证码已发送"
                    _loading.value = false
                }
                    .onFailureForHttp {
                        _toastMessage.value = it.message
                        _loading.value = false
                    }
            }
        } ?: kotlin.run {
            _toastMessage.value = "请先选择角色"
        }
    }

    fun checkPhoneCode(phone: String, code: String) {
        _currentRole.value?.let { role ->
            val traceNo = _lastTraceNo
            // A missing trace number gets the same message as a wrong code.
            if (traceNo == null) {
                _toastMessage.value = "验证码输入错误"
                return
            }

            // Text that is not a whole number, such as "12a4", gives the error toast; leading
            // zeros are dropped, so "0123" is sent as 123.
            code.toIntOrNull()?.let { intCode ->
                viewModelScope.launch {
                    _loading.value = true
                    runCatching {
                        repository.checkPhoneCodeForResetPWD(role, phone, intCode, traceNo)
                    }.onSuccess { resp ->
                        _checkCodeSuccess.value = resp.verifyId
                        _loading.value = false
                    }.onFailureForHttp {
                        _toastMessage.value = it.message
                        _loading.value = false
                    }
                }
            } ?: kotlin.run {
                _toastMessage.value = "验证码输入错误"
            }
        } ?: kotlin.run {
            _toastMessage.value = "请先选择角色"
        }
    }

    /**
     * Sets loading to false as the view model is cleared.
     */
    override fun onCleared() {
        _loading.value = false
        super.onCleared()
    }

}
