/*
 * Drives phone-number registration in two steps: the user picks a role, requests a code with
 * getCode, then submits it with register. Both steps read the current role, and register also
 * needs the trace number saved by a successful getCode, so getCode must succeed first. Results go
 * to the screen as LiveData events, and loading is set true while a repository call runs. A code
 * check for a parent triggers a second registration call, while students and teachers only get the
 * verify id back.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.repository.IRegisterRepository
import kotlinx.coroutines.launch

class PhoneRegisterViewModel(
    repository: IRegisterRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IRegisterRepository>(repository, savedStateHandle) {
    /**
     * Stays empty until switchRole is called, and both actions show a toast and do nothing while
     * it is empty.
     */
    private val _currentRole = MutableLiveData<Role>()
    val currentRole: LiveData<Role> = _currentRole

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> = _toastMessage
    /**
     * Carries the verifyId from a successful code check for students and teachers, for a later
     * step to use.
     */
    private val _checkCodeSuccess = MutableLiveData<Long>()
    val checkCodeSuccess: LiveData<Long> = _checkCodeSuccess
    private val _registerSuccess = MutableLiveData<Unit>()
    val registerSuccess: LiveData<Unit> = _registerSuccess
    private val _codeSuccess = MutableLiveData<Unit>()
    val codeSuccess: LiveData<Unit> = _codeSuccess

    // Trace number returned with the last requested code, needed to verify it
    private var _lastTraceNo: String? = null

    fun switchRole(role: Role) {
        // postValue is applied on the main thread later, so a getCode called right after this on
        // the main thread can still read the old role or null.
        _currentRole.postValue(role)
    }

    fun getCode(phone: String) {
        // Cleared before the request, so register rejects with the code-error toast during a
        // pending or failed request until a new code arrives.
        _lastTraceNo = null
        val role = _currentRole.value
        if (role != null) {
            viewModelScope.launch {
                _loading.value = true
                val result = runCatching { repository.getPhoneCode(role, phone) }
                if (result.isSuccess) {
                    result.getOrThrow().let {
                        _lastTraceNo = it.traceNo
                        _codeSuccess.value = Unit
                        _toastMessage.value = "验证码已发送"
                        _loading.value = false
                    }
                }
                // The destructured message from a failed request is shown as a toast and loading
                // is turned off.
                result.onFailureForHttp { (_, msg) ->
                    _toastMessage.value = msg
                    _loading.value = false
                }
            }
        } else {
            _toastMessage.value = "请先选择角色"
        }
    }

    fun register(phone: String, code: String) {
        val role = _currentRole.value
        if (role != null) {
            val verifyTraceNo = _lastTraceNo
            if (verifyTraceNo != null) {
                // The code must parse as an Int, so "12a4" is rejected with a toast, and "0123" is
                // sent as 123.
                val intCode = code.toIntOrNull()
                if (intCode != null) {
                    viewModelScope.launch {
                        _loading.value = true
                        val result =
                            runCatching { repository.checkPhoneCode(role, phone, intCode, verifyTraceNo) }
                        if (result.isSuccess) {
                            val verifyId = result.getOrThrow().verifyId
                            // For parents, loading stays true across both the check and the
                            // registration request and is cleared only when the second one
                            // finishes.
                            when (role) {
                                Role.PARENT -> {
                                    val registerResult = runCatching {
                                        repository.registerPhoneForParent(phone, verifyId)
                                    }
                                    if (registerResult.isSuccess) {
                                        registerResult.getOrThrow().let {
                                            _registerSuccess.value = Unit
                                            _loading.value = false
                                        }
                                    }
                                    // A failed registration reports its message here, while a
                                    // failed code check is reported by the handler below.
                                    registerResult.onFailureForHttp { (_, msg) ->
                                        _toastMessage.value = msg
                                        _loading.value = false
                                    }
                                }

                                Role.STUDENT, Role.TEACHER -> {
                                    _checkCodeSuccess.value = verifyId
                                    _loading.value = false
                                }

                                else -> {
                                }
                            }
                        }
                        result.onFailureForHttp { (_, msg) ->
                            _toastMessage.value = msg
                            _loading.value = false
                        }
                    }
                } else {
                    _toastMessage.value = "验证码输入错误"
                }
            } else {
                _toastMessage.value = "验证码输入错误"
            }
        } else {
            _toastMessage.value = "请先选择角色"
        }
    }

    override fun onCleared() {
        // Resets the flag so that loading does not stay true after the ViewModel is cleared in the
        // middle of a request.
        _loading.value = false
        super.onCleared()
    }
}
