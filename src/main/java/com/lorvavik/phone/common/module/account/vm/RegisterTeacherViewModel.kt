/*
 * Holds the state of a teacher registration form (name, gender, school, stage, subject) and sends
 * it, with the phone and verification id passed to init, to the repository. Each update method
 * writes its field and recomputes inputCompleted. Choosing a school clears the stage and subject
 * and loads that school's stage list, and updateStage takes its subject list from that stage list.
 * register checks the fields in order and reports the first problem through toastMessage. init
 * must run before register, because phone is lateinit.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.app.lib.common.http.onFailureForHttp
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.data.view.SchoolViewData
import com.lorvavik.phone.common.module.account.data.view.StageViewData
import com.lorvavik.phone.common.module.account.data.view.SubjectViewData
import com.lorvavik.phone.common.module.account.repository.IRegisterRepository

import kotlinx.coroutines.launch

class RegisterTeacherViewModel(
    repository: IRegisterRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IRegisterRepository>(repository, savedStateHandle) {
    /** 手机号码  */
    private lateinit var phone: String

    /** 验证码id  */
    private var verifyId: Long = 0
    /**
     * Set to true when a repository call starts, and back to false in both its success and its
     * HTTP failure handlers.
     */
    private val _loading = MutableLiveData<Boolean>()
    private val _toastMessage = MutableLiveData<String>()
    /**
     * This and the next field are Unit events: observers react to each emission, not to a value.
     */
    private val _registerSuccess = MutableLiveData<Unit>()
    private val _getStageListSuccess = MutableLiveData<Unit>()

    private val _name = MutableLiveData<String>()
    private val _gender = MutableLiveData<Int>()
    private val _school = MutableLiveData<SchoolViewData?>()
    private val _stage = MutableLiveData<StageViewData?>()
    private val _subject = MutableLiveData<SubjectViewData?>()


    val loading: LiveData<Boolean>
        get() = _loading

    val toastMessage: LiveData<String>
        get() = _toastMessage

    val registerSuccess: LiveData<Unit>
        get() = _registerSuccess

    val getStageListSuccess: LiveData<Unit>
        get() = _getStageListSuccess


    // 1 -> 男, 2 -> 女
    val gender: LiveData<String?> = Transformations.map(_gender) { gender ->
        when (gender) {
            1 -> "男"
            // Any other code maps to null.
            2 -> "女"
            else -> null
        }
    }

    val school: LiveData<SchoolViewData?>
        get() = _school
    val stage: LiveData<StageViewData?>
        get() = _stage
    val subject: LiveData<SubjectViewData?>
        get() = _subject
    val inputCompleted: LiveData<Boolean>
        get() = _inputCompleted

    fun init(phone: String, verifyId: Long) {
        this.phone = phone
        this.verifyId = verifyId
        // Starts with a placeholder school (code 0, orgType 0) so that _school is non-null and a
        // stage list fetch starts for that code.
        updateSchool(0L, "", 0L)
    }

    fun updateName(value: String) {
        // An unchanged name returns early and skips the recheck.
        if (_name.value == value) {
            return
        }
        _name.value = value
        checkInputCompleted()
    }

    fun updateGender(value: Int) {
        _gender.value = value
        checkInputCompleted()
    }

    fun updateSchool(code: Long, name: String, orgType: Long) {
        // Selecting the same code and orgType again keeps the loaded stageList, stage and subject.
        // For example, picking (5, 1) twice keeps them, while (5, 2) resets them.
        if (code == _school.value?.code && orgType == _school.value?.orgType) {
            return
        }
        // The stageList starts as null, which makes getStageList fetch it.
        _school.value = SchoolViewData(code, name, orgType, null)
        _stage.value = null
        _subject.value = null
        getStageList()
        checkInputCompleted()
    }

    fun updateStage(code: Long, name: String) {
        val stage = _school.value?.stageList?.firstOrNull { stage -> stage.stageId == code }
        // If the school has no stage list or no entry matches code, `?: return` leaves the stage
        // unchanged and skips the recheck. The new stage carries its subject list.
        _stage.value = StageViewData(code, name, stage?.subjectList ?: return)
        checkInputCompleted()
    }

    fun updateSubject(code: Long, name: String) {
        _subject.value = SubjectViewData(code, name)
        checkInputCompleted()
    }

    private val _inputCompleted = MutableLiveData(false)

    private fun checkInputCompleted() {
        // This is true only when the name is non-empty and all four selections are non-null.
        _inputCompleted.value = !(_name.value.isNullOrEmpty()
                || _gender.value == null
                || _school.value == null
                || _stage.value == null
                || _subject.value == null)
    }

    private fun isChinese(str: String): Boolean {
        // Matches the whole string only when it has one or more characters, all within the given
        // range. An empty string fails.
        return Regex("^[\\u4e00-\\u9fa5]+\$").matches(str)
    }

    fun register() {
        // Length counts UTF-16 units, so a two-character name such as "张三" passes and an
        // eight-character name fails.
        val name = _name.value?.takeIf { name ->
            name.length >= 2 && name.length <= 7 && isChinese(name)
        } ?: run {
            _toastMessage.value = "姓名请输入2-7位汉字"
            return
        }
        val gender = _gender.value ?: run {
            _toastMessage.value = "请选择性别"
            return
        }
        val school = _school.value ?: run {
            _toastMessage.value = "请选择学校"
            return
        }

        val stage = _stage.value ?: run {
            _toastMessage.value = "请选择学段"
            return
        }

        val subject = _subject.value ?: run {
            _toastMessage.value = "请选择科目"
            return
        }

        // All the checks above run before the launch, so no request is sent while any field fails.
        viewModelScope.launch {
            _loading.value = true
            runCatching {
                repository.registerPhoneForTeacher(
                    phone,
                    verifyId,
                    name,
                    gender,
                    school.code,
                    school.orgType,
                    stage.code,
                    subject.code
                )
            }
                .onSuccess {
                    _registerSuccess.value = Unit
                    _loading.value = false
                }
                .onFailureForHttp { (_, message) ->
                    _toastMessage.value = message
                    _loading.value = false
                }
        }
    }

    fun getStageList() {
        val value = _school.value ?: return
        // A cached non-empty stageList fires the success event straight away, with no request.
        if (value.stageList.isNullOrEmpty().not()) {
            _getStageListSuccess.value = Unit
            return
        }
        viewModelScope.launch {
            _loading.value = true
            runCatching { repository.getStageList(value.code, value.orgType) }
                .onSuccess { list ->
                    list?.takeIf { it.isNotEmpty() }?.let { value.stageList = it }
                    _getStageListSuccess.value = Unit
                    _loading.value = false
                }
                .onFailureForHttp { (_, message) ->
                    _toastMessage.value = message
                    _loading.value = false
                }
        }
    }

    override fun onCleared() {
        // viewModelScope is cancelled when the ViewModel is cleared, so a pending handler would
        // never reset loading.
        _loading.value = false
        super.onCleared()
    }


}
