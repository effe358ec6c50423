/*
 * Drives a password login screen by holding the chosen role, the loading flag, toast text and a
 * success signal in LiveData that the screen reads through read-only views. Switching the role
 * also re-points the auto-fill uid stream at that role's last-input cache. A login runs the
 * repository password login in the view model scope once a role is set, then reports either
 * success or an error message.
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

class PWDLoginViewModel(
    repository: ILoginRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ILoginRepository>(repository, savedStateHandle) {

    private val _currentRole = MutableLiveData<Role>()
    private val _loading = MutableLiveData<Boolean>()
    private val _toastMessage = MutableLiveData<String>()
    /**
     * Carries no data; each emission only signals that a login completed.
     */
    private val _loginSuccess = MutableLiveData<Unit>()

    /** 当前选中的角色 */
    val currentRole: LiveData<Role> = _currentRole
    val loading: LiveData<Boolean> = _loading
    val toastMessage: LiveData<String> = _toastMessage
    val loginSuccess: LiveData<Unit> = _loginSuccess

    /** 观察角色变化，对应的auto-fill内容响应的变化 */
    val uidCache: LiveData<Long?> by lazy(LazyThreadSafetyMode.NONE) {
        // For a role other than PT or STUDENT the mapper returns null, so the uid stream detaches
        // from the previous cache and emits nothing new.
        Transformations.switchMap(_currentRole) {
            when (it) {
                Role.PT -> LastInputCache.ptInputUidArchive.observable
                Role.STUDENT -> LastInputCache.studentInputUidArchive.observable
                else -> null
            }
        }
    }

    /**
     * 切换角色
     * @param role 要切换到的角色
     */
    fun switchRole(role: Role) {
        _currentRole.postValue(role)
    }


    /**
     * 发起登录请求
     * @param uidStr 登录账号
     * @param pwd 登录密码
     */
    fun login(uidStr: String, pwd: String) {
        // With no role chosen, login only shows a toast and sends no request.
        when (val role = _currentRole.value) {
            null -> _toastMessage.value = "请先选择角色"

            else -> {
                viewModelScope.launch {
                    // Loading goes true before the request and is cleared on both the success and
                    // failure paths.
                    _loading.value = true
                    runCatching {
                        // An account string that is not a valid Long, such as "12a" or an empty
                        // string, is sent as -1 instead of failing locally.
                        repository.loginPWD(role, uidStr.toLongOrNull() ?: -1, pwd)
                    }.onSuccess {
                        _loginSuccess.value = Unit
                        _loading.value = false
                    }.onFailureForHttp { (_, message) ->
                        _toastMessage.value = message
                        _loading.value = false
                    }
                }
            }
        }
    }

    override fun onCleared() {
        _loading.value = false
        super.onCleared()
    }
}
