/*
 * Drives a two-step phone login. getCode asks the repository for a verification code for the
 * selected role and keeps the trace number it returns. login then sends the phone, the numeric
 * code and that trace number. The role set through switchRole gates both steps and chooses which
 * saved phone input phoneCache shows. Results reach the view only through LiveData fields: they
 * are exposed read-only and cast to MutableLiveData inside, and loading brackets each request.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.account.data.local.LastInputCache
import com.lorvavik.phone.common.module.account.repository.ILoginRepository
import kotlinx.coroutines.launch

class PhoneLoginViewModel(repository: ILoginRepository, savedStateHandle: SavedStateHandle) : BaseViewModel<ILoginRepository>(repository, savedStateHandle) {
    
    val currentRole: LiveData<Role> = MutableLiveData()
    
    val loading: LiveData<Boolean> = MutableLiveData()
    
    val toastMessage: LiveData<String> = MutableLiveData()
    
    val loginSuccess: LiveData<Unit> = MutableLiveData()
    
    /**
     * Trace number from the latest successful code request; login stops while it is null, so
     * getCode must succeed first.
     */
    private var lastTraceNo: String? = null
    
    val codeSuccess: LiveData<Unit> = MutableLiveData()
    
    val bindStudentOKAccount: LiveData<String> = MutableLiveData()
    
    /**
     * Built lazily without synchronization. Roles other than STUDENT and PT map to null, which
     * switchMap treats as having no source, so the last value stays.
     */
    val phoneCache: LiveData<String?> by lazy(LazyThreadSafetyMode.NONE) {
        Transformations.switchMap(currentRole) { role ->
            when (role) {
                Role.STUDENT -> LastInputCache.studentInputPhoneArchive.observable
                Role.PT -> LastInputCache.ptInputPhoneArchive.observable
                else -> null
            }
        }
    }
    
    fun switchRole(role: Role) {
        (currentRole as MutableLiveData<Role>).postValue(role)
    }
    
    fun getCode(phone: String) {
        // Cleared before any check, so a failed request never leaves an older trace number usable
        // by login.
        lastTraceNo = null
        val role = currentRole.value ?: run {
            (toastMessage as MutableLiveData).value = "请先选择角色"
            return
        }
        viewModelScope.launch {
            (loading as MutableLiveData).value = true
            runCatching {
                repository.getPhoneCode(role, phone)
            }.onSuccess {
                lastTraceNo = it.traceNo
                (codeSuccess as MutableLiveData).value = Unit
                (toastMessage as MutableLiveData).value = "验证码已发送"
                (loading as MutableLiveData).value = false
            }.onFailureForHttp { (_, message) ->
                (toastMessage as MutableLiveData).value = message
                (loading as MutableLiveData).value = false
            }
        }
    }
    
    fun login(phone: String, code: String) {
        val role = currentRole.value ?: run {
            (toastMessage as MutableLiveData).value = "请先选择角色"
            return
        }
        val traceNo = lastTraceNo ?: run {
            (toastMessage as MutableLiveData).value = "验证码输入错误"
            return
        }
        val codeI =
            code.toIntOrNull() ?: run {
                (toastMessage as MutableLiveData).value = "验证码输入错误"
                return
            }
        
        viewModelScope.launch {
            (loading as MutableLiveData).value = true
            runCatching {
                repository.loginPhone(role, phone, codeI, traceNo)
            }.onSuccess {
                (loginSuccess as MutableLiveData).value = Unit
                (loading as MutableLiveData).value = false
            }.onFailureForHttp { (code, message) ->
                // 330026: the phone number must first be bound to a student account
                if (code == 330026) {
                    (bindStudentOKAccount as MutableLiveData).value = phone
                } else {
                    (toastMessage as MutableLiveData).value = message
                }
                (loading as MutableLiveData).value = false
            }
        }
    }
    
    override fun onCleared() {
        (loading as MutableLiveData).value = false
        super.onCleared()
    }
}
