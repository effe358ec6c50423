/*
 * Runs the account password operations (modify, set after login, reset while logged out, send a
 * verification code, check a code, fetch a public key) against IPwdRepository. Each operation has
 * its own loading, success and toast LiveData, and some also have a result LiveData; every
 * MutableLiveData stays inside the class or module, and the UI sees only read-only LiveData views.
 * Each public method launches a coroutine on viewModelScope, so any request still running is
 * cancelled when the view model is cleared. checkVerifyCode and getPasswordKey run their request
 * inline, while the other four pass a block object built from this view model and their arguments.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.repository.IPwdRepository
import kotlinx.coroutines.launch

class PwdViewModel(
    repository: IPwdRepository, savedStateHandle: SavedStateHandle
) : BaseViewModel<IPwdRepository>(repository, savedStateHandle) {

    //修改密码

    internal val _modifySuccess = MutableLiveData<Unit>()
    internal val _modifyLoading = MutableLiveData<Boolean>()
    internal val _modifyToastMessage = MutableLiveData<String>()


    val modifySuccess: LiveData<Unit> = _modifySuccess
    val modifyLoading: LiveData<Boolean> = _modifyLoading
    val modifyToastMessage: LiveData<String> = _modifyToastMessage

    fun modifyPassword(
        role: Int,
        oldPwd: String,
        newPwd: String,
    ) {
        // The block receives this view model plus every argument, so the values it needs are fixed
        // at the time of the call.
        viewModelScope.launch(block = PwdViewModelModifyPasswordClosure(this, role, oldPwd, newPwd))
    }

    //登录之后设置密码

    internal val _setPwdSuccess = MutableLiveData<Unit>()
    internal val _setPwdLoading = MutableLiveData<Boolean>()
    internal val _setPwdToastMessage = MutableLiveData<String>()

    val setPwdSuccess : LiveData<Unit> = _setPwdSuccess
    val setPwdLoading : LiveData<Boolean> = _setPwdLoading
    val setPwdToastMessage: LiveData<String> = _setPwdToastMessage

    fun setPassword(role: Int, newPwd: String, systemId: Long) {
        viewModelScope.launch(block = PwdViewModelSetPasswordClosure(this, role, newPwd, systemId))
    }

    //重置密码,未登录状态

    internal val _reSetPwdSuccess = MutableLiveData<Unit>()
    internal val _reSetPwdLoading = MutableLiveData<Boolean>()
    internal val _reSetPwdToastMessage = MutableLiveData<String>()

    val reSetPwdSuccess : LiveData<Unit> = _reSetPwdSuccess
    val reSetPwdLoading : LiveData<Boolean> = _reSetPwdLoading
    val reSetPwdToastMessage: LiveData<String> = _reSetPwdToastMessage

    fun reSetPassword(role: Int, newPwd: String,verifyId: Long,phone : String) {
        viewModelScope.launch(block = PwdViewModelReSetPasswordClosure(this, role, newPwd, verifyId, phone))
    }

    //发送验证码

    internal val _forgetSendCodeSuccess = MutableLiveData<Unit>()
    internal val _forgetSendCodeLoading = MutableLiveData<Boolean>()
    internal val _forgetSendCodeToastMessage = MutableLiveData<String>()
    /**
     * Part of the send-code group and internal like its siblings, so code in this module outside
     * the class can write it; observers read it through traceNo.
     */
    internal val _traceNo = MutableLiveData<String>()

    val forgetSendCodeSuccess : LiveData<Unit> = _forgetSendCodeSuccess
    val forgetSendCodeLoading : LiveData<Boolean> = _forgetSendCodeLoading
    val forgetSendCodeToastMessage : LiveData<String> = _forgetSendCodeToastMessage
    val traceNo : LiveData<String> = _traceNo

    fun sendVerifyCode(role: Int, phone: String) {
        viewModelScope.launch(block = PwdViewModelSendVerifyCodeClosure(this, role, phone))
    }

    //校验验证码

    private val _forgetCheckCodeSuccess = MutableLiveData<Unit>()
    private val _forgetCheckCodeLoading = MutableLiveData<Boolean>()
    private val _forgetCheckCodeToastMessage = MutableLiveData<String>()
    /**
     * Private, unlike the earlier groups, because only checkVerifyCode below writes it.
     */
    private val _forgetCheckCodeVerifyId = MutableLiveData<Long>()


    val forgetCheckCodeSuccess : LiveData<Unit> = _forgetCheckCodeSuccess
    val forgetCheckCodeLoading : LiveData<Boolean> = _forgetCheckCodeLoading
    val forgetCheckCodeToastMessage : LiveData<String> = _forgetCheckCodeToastMessage
    val forgetCheckCodeVerifyId : LiveData<Long> = _forgetCheckCodeVerifyId

    fun checkVerifyCode(code: Int, phone: String, sceneId: Int, traceNo: String, role: Int, systemId: Long) {
        viewModelScope.launch {
            // Loading goes true before the suspend call, and both the success and failure branches
            // reset it to false, so a spinner never stays on after an outcome is reported.
            _forgetCheckCodeLoading.value = true
            runCatching {
                repository.checkVerifyCode(code, phone, sceneId, traceNo, role, systemId)
            }.onSuccess {
                _forgetCheckCodeLoading.value = false
                // The verifyId is set before success is signalled. Because setValue notifies
                // observers at once on the main thread, an observer reacting to
                // forgetCheckCodeSuccess can already read forgetCheckCodeVerifyId.value.
                _forgetCheckCodeVerifyId.value = it.verifyId

                _forgetCheckCodeSuccess.value = Unit
            }.onFailureForHttp { (_, message) ->
                _forgetCheckCodeLoading.value = false
                _forgetCheckCodeToastMessage.value = message
            }
        }
    }

    //请求公钥

    private val _pwdKeySuccess = MutableLiveData<Unit>()
    private val _pwdKeyLoading = MutableLiveData<Boolean>()
    private val _pwdKeyToastMessage = MutableLiveData<String>()
    private val _pwdKeyPublicKey = MutableLiveData<String>()

    val pwdKeySuccess : LiveData<Unit> = _pwdKeySuccess
    val pwdKeyLoading : LiveData<Boolean> = _pwdKeyLoading
    val pwdKeyToastMessage : LiveData<String> = _pwdKeyToastMessage
    val pwdKeyPublicKey : LiveData<String> = _pwdKeyPublicKey

    fun getPasswordKey() {
        viewModelScope.launch {
            _pwdKeyLoading.value = true
            runCatching {
                repository.getPasswordKey()
            }.onSuccess {
                _pwdKeyLoading.value = false
                // As with verifyId, the public key is stored before success fires, so success
                // observers can read pwdKeyPublicKey.value straight away.
                _pwdKeyPublicKey.value = it.publicKey
                _pwdKeySuccess.value = Unit
            }.onFailureForHttp { (_, message) ->
                _pwdKeyLoading.value = false
                _pwdKeyToastMessage.value = message
            }
        }
    }
}
