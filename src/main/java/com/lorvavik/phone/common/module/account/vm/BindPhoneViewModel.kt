/*
 * Drives two network steps for linking a phone number: requesting a verification code, then
 * submitting it to bind. Each step runs in viewModelScope, raises a loading flag, calls the
 * repository inside runCatching, and publishes success, a trace number or an error message through
 * LiveData for the screen to observe. bindPhone takes a traceNo from its caller, and sendCode
 * publishes one from its response. A successful bind also writes the phone into the cached account
 * user info.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.repository.IBindPhoneRepository
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.p2m.core.P2M

import kotlinx.coroutines.launch

class BindPhoneViewModel(
    repository: IBindPhoneRepository,
    savedStateHandle: SavedStateHandle
) :
    BaseViewModel<IBindPhoneRepository>(repository, savedStateHandle) {

    /**
     * Mutable fields stay private and are exposed only through read-only LiveData getters, so only
     * this class can emit values.
     */
    private val _bindPhoneToastMessage = MutableLiveData<String>()
    private val _bindPhoneLoading = MutableLiveData<Boolean>()

    /**
     * A Unit payload makes this a pure signal: observers react to each emission, not to its
     * content.
     */
    private val _bindPhoneSuccess = MutableLiveData<Unit>()

    val bindPhoneSuccess: LiveData<Unit>
        get() {
            return _bindPhoneSuccess
        }
    val bindPhoneToastMessage: LiveData<String>
        get() {
            return _bindPhoneToastMessage
        }
    val bindPhoneLoading: LiveData<Boolean>
        get() {
            return _bindPhoneLoading
        }

    private val _sendCodeToastMessage = MutableLiveData<String>()
    private val _sendCodeLoading = MutableLiveData<Boolean>()

    private val _sendCodeSuccess = MutableLiveData<Unit>()
    private val _sendCodeTraceNo = MutableLiveData<String>()

    val sendCodeSuccess: LiveData<Unit>
        get() {
            return _sendCodeSuccess
        }
    val sendCodeToastMessage: LiveData<String>
        get() {
            return _sendCodeToastMessage
        }
    val sendCodeLoading: LiveData<Boolean>
        get() {
            return _sendCodeLoading
        }

    val sendCodeTraceNo: LiveData<String>
        get() {
            return _sendCodeTraceNo
        }

    fun bindPhone(
        phone: String, code: String, traceNo: String, role: Int, systemId: Long
    ) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, which is why direct .value assignment is
            // allowed here instead of postValue.
            _bindPhoneLoading.value = true
            val bindPhoneResult = runCatching {
                repository.bindPhone(phone, code, traceNo, role, systemId)
            }
            bindPhoneResult.onSuccess {
                _bindPhoneLoading.value = false
                saveBindPhone(phone)
                _bindPhoneSuccess.value = Unit
            }
            // The failure lambda receives a value destructured into an error code and a message.
            bindPhoneResult.onFailureForHttp { (code, message) ->
                when (code) {
                    // A failure carrying code 0 still counts as a successful bind
                    0 -> {
                        saveBindPhone(phone)
                        _bindPhoneSuccess.value = Unit
                    }
                    else -> {
                        _bindPhoneToastMessage.value = message
                    }
                }
                // Loading is cleared on both failure branches, including the code-0 success case.
                _bindPhoneLoading.value = false
            }
        }
    }

    private fun saveBindPhone(phone: String){
        // If no user info is cached, nothing is saved locally, but the success event still fires.
        P2M.eventOf(CommonAccount::class.java).userInfo.value?.apply {
            // The role for the write comes from UserInfoUtil, not from the role argument passed to
            // bindPhone.
            if (UserInfoUtil.isStudentLogged()) {
                onStudentWritable {
                    it.phone = phone
                }
            } else {
                onTeacherWritable {
                    it.phone = phone
                }
            }
        }
    }

    fun sendCode(role: Int, phone: String) {
        viewModelScope.launch {
            _sendCodeLoading.value = true
            val sendCodeResult = runCatching {
                repository.sendVerifyCode(role = role, phone = phone)
            }
            sendCodeResult.onSuccess {
                _sendCodeLoading.value = false
                // The trace number is set before the success event, so an observer of
                // sendCodeSuccess can already read it.
                _sendCodeTraceNo.value = it.traceNo
                _sendCodeSuccess.value = Unit
            }
            // The error code is ignored here, so every HTTP failure shows its message.
            sendCodeResult.onFailureForHttp { (_, message) ->
                _sendCodeLoading.value = false
                _sendCodeToastMessage.value = message
            }
        }
    }
}
