/*
 * Final step of the password reset: init takes the role, phone and verifyId from the phone check,
 * and resetPassword sends them with the new password to the repository. Progress, success and
 * error messages go out through LiveData. init must be called before resetPassword, since role and
 * phone are lateinit and reading them unset throws UninitializedPropertyAccessException.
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

class PWDLoginResetPWDViewModel(repository: ILoginRepository, savedStateHandle: SavedStateHandle):
    BaseViewModel<ILoginRepository>(repository, savedStateHandle) {

    private lateinit var role: Role
    private lateinit var phone: String
    /**
     * Stays 0 until init sets it.
     */
    private var verifyId: Long = 0L

    private val _success = MutableLiveData<Unit>()
    val success: LiveData<Unit> = _success

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _toastMessage = MutableLiveData<String?>()
    val toastMessage: LiveData<String?> = _toastMessage

    fun init(role: Role, phone: String, verifyId: Long) {
        this.role = role
        this.phone = phone
        this.verifyId = verifyId
    }

    fun resetPassword(newPassword: String) {
        viewModelScope.launch {
            _loading.value = true
            runCatching {
                repository.resetPassword(role, phone, verifyId, newPassword)
            }.onSuccess {
                // Loading is cleared before success is posted, in both outcomes.
                _loading.value = false
                _success.value = Unit
            }.onFailureForHttp {
                _loading.value = false
                _toastMessage.value = it.message
            }
        }
    }
}
