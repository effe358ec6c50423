/*
 * Collects a student's registration details (name, gender, class and region), tracks whether every
 * field has a value, and then validates and submits them through the repository. Callers first
 * pass the phone number and verifyId to init. Each update method writes a private MutableLiveData
 * and recomputes inputCompleted. register checks the fields in a fixed order. If they pass, it
 * starts a coroutine that switches loading on and ends by publishing either registerSuccess or a
 * toast message.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.data.view.ClassInfoViewData
import com.lorvavik.phone.common.module.account.data.view.RegionViewData
import com.lorvavik.phone.common.module.account.repository.IRegisterRepository

import kotlinx.coroutines.launch

/**
 * 用于 注册-填写信息 流程的 ViewModel
 */
class RegisterStudentViewModel(
    repository: IRegisterRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IRegisterRepository>(repository, savedStateHandle) {

    /**
     * Only init sets this, and register reads it, so init must run before register or reading the
     * lateinit property throws.
     */
    private lateinit var phone: String
    private var verifyId: Long = 0L

    private val _loading = MutableLiveData<Boolean>()
    private val _toastMessage = MutableLiveData<String>()
    private val _registerSuccess = MutableLiveData<Unit>()
    private val _name = MutableLiveData<String>()
    private val _gender = MutableLiveData<Int>()
    private val _classInfo = MutableLiveData<ClassInfoViewData>()
    private val _region = MutableLiveData<RegionViewData>()
    /**
     * Starts as false, so anything observing it sees the form as incomplete until all four fields
     * are set.
     */
    private val _inputCompleted = MutableLiveData(false) // 输入是否已完成

    val loading: LiveData<Boolean> = _loading
    val toastMessage: LiveData<String> = _toastMessage
    val registerSuccess: LiveData<Unit> = _registerSuccess
    /**
     * Turns the stored code into a display label: 1 and 2 each give a label, and any other value,
     * such as 0 or 3, gives null.
     */
    val gender: LiveData<String?> = Transformations.map(_gender) { gender ->
        when (gender) {
            1 -> "男"
            2 -> "女"
            else -> null
        }
    }
    val classInfo: LiveData<ClassInfoViewData> = _classInfo
    val region: LiveData<RegionViewData> = _region
    val inputCompleted: LiveData<Boolean> = _inputCompleted

    fun init(phone: String, verifyId: Long) {
        this.phone = phone
        this.verifyId = verifyId
    }

    fun updateName(value: String) {
        // Ignores a name equal to the current one, so observers are not notified again; the other
        // update methods have no such check.
        if (_name.value == value) return
        _name.value = value
        checkInputCompleted()
    }

    fun updateGender(value: Int) {
        _gender.value = value
        checkInputCompleted()
    }

    fun updateClass(code: Long, name: String, stageId: Long) {
        _classInfo.value = ClassInfoViewData(code, name, stageId)
        checkInputCompleted()
    }

    fun updateRegion(code: Long, name: String) {
        _region.value = RegionViewData(code, name)
        checkInputCompleted()
    }

    private fun checkInputCompleted() {
        // True only when the name is non-empty and the other three fields are non-null. Only
        // presence is checked, so a one-character name still counts as completed even though
        // register rejects it.
        _inputCompleted.value = _name.value?.isNotEmpty() == true
                && _gender.value != null
                && _classInfo.value != null
                && _region.value != null
    }

    /**
     * 校验姓名是否全为中文
     * @param str 需要校验的字符串
     */
    private fun isChinese(str: String): Boolean {
        // With the ^ and $ anchors and +, the string must contain at least one character, and
        // every character must fall within this range.
        val regex = Regex("^[\u4e00-\u9fa5]+$")
        return regex.matches(str)
    }

    fun register() {
        val name = _name.value
        // The checks run in order and stop at the first failure, so only one toast appears. For
        // example, a name of length 1 or 8 fails here before gender is looked at.
        if (name == null || name.length !in 2..7 || !isChinese(name)) {
            _toastMessage.value = "姓名请输入2-7位汉字"
            return
        }
        val gender = _gender.value ?: run {
            _toastMessage.value = "请选择性别"
            return
        }
        val classInfo = _classInfo.value ?: run {
            _toastMessage.value = "请选择年级"
            return
        }
        val region = _region.value ?: run {
            _toastMessage.value = "请选择区域"
            return
        }

        // The request uses the values captured above, so edits made after this point do not change
        // a request that is already running.
        viewModelScope.launch {
            _loading.value = true
            runCatching {
                repository.registerPhoneForStudent(
                    phone = phone,
                    verifyId = verifyId,
                    name = name,
                    gender = gender,
                    classId = classInfo.code,
                    regionCode = region.code,
                    stageId = classInfo.stageId
                )
            }.onSuccess {
                _registerSuccess.value = Unit
                // loading is reset in both the success and the failure branch, so the indicator
                // clears in either case.
                _loading.value = false
            }.onFailureForHttp { (_, message) ->
                _toastMessage.value = message
                _loading.value = false
            }
        }
    }

    override fun onCleared() {
        // Sets loading to false when the ViewModel is cleared.
        _loading.value = false
        super.onCleared()
    }
}
