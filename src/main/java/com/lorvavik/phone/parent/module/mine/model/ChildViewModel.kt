/*
 * Holds the state behind several child-account screens: creating a child, editing a child, linking
 * an existing account in two stages, and loading a child's details. Each form setter stores one
 * field and then recomputes inputCompleted. register checks the fields again and launches a
 * coroutine with the values it has checked. The other operations share one pattern: set loading to
 * true, call the repository, clear loading in both callbacks, then publish the data and a Unit
 * success event. The saveChildInfo overloads write results into the parent-side user info, but
 * only when that info is present.
 */
package com.lorvavik.phone.parent.module.mine.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.parent.module.mine.data.bean.ChildBean
import com.lorvavik.phone.parent.module.mine.data.bean.ChildInfoBean
import com.lorvavik.phone.parent.module.mine.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.parent.module.mine.data.bean.CreateGradeInfoViewData
import com.lorvavik.phone.parent.module.mine.data.bean.RegionViewData
import com.lorvavik.phone.parent.module.mine.data.bean.UpdateChildExtendRequest
import com.lorvavik.phone.parent.module.mine.repository.IChildRepository
import com.p2m.core.P2M
import kotlinx.coroutines.launch

class ChildViewModel(repository: IChildRepository, savedStateHandle: SavedStateHandle) : BaseViewModel<IChildRepository>(repository, savedStateHandle) {

    private var phone: String? = null
    private var verifyId: Long = 0L

    fun init(phone: String) {
        this.phone = phone
    }

    // 创建孩子信息页面数据注入
    internal val _createChildLoading = MutableLiveData<Boolean>()
    /**
     * These are internal, not private, so the register closures in this package can clear loading
     * and post toasts; ChildViewModelRegisterClosure1x3 does this.
     */
    internal val _createChildToastMessage = MutableLiveData<String>()
    internal val _createChildRegisterSuccess = MutableLiveData<Unit>()
    private val _name = MutableLiveData<String>()
    private val _gender = MutableLiveData<Int>()
    private val _classInfo = MutableLiveData<CreateGradeInfoViewData>()
    private val _region = MutableLiveData<RegionViewData>()
    private val _inputCompleted = MutableLiveData<Boolean>()

    val createChildLoading: LiveData<Boolean> = _createChildLoading
    val createChildToastMessage: LiveData<String> = _createChildToastMessage
    val createChildRegisterSuccess: LiveData<Unit> = _createChildRegisterSuccess

    /**
     * Maps 1 to 男 and 2 to 女, and maps any other code to null. checkInputCompleted only checks
     * that _gender is non-null, so a code such as 3 still counts as filled.
     */
    val gender: LiveData<String?> = Transformations.map(_gender) {
        when (it) {
            1 -> "男"
            2 -> "女"
            else -> null
        }
    }

    val classInfo: LiveData<CreateGradeInfoViewData> = _classInfo
    val region: LiveData<RegionViewData> = _region
    val inputCompleted: LiveData<Boolean> = _inputCompleted

    /**
     * Every field setter ends by calling checkInputCompleted, so inputCompleted always reflects
     * the latest values.
     */
    fun updateName(value: String) {
        _name.value = value
        checkInputCompleted()
    }

    fun updateGender(value: Int) {
        _gender.value = value
        checkInputCompleted()
    }

    fun updateClass(
        gradeId: Long,
        gradeText: String,
        stageId: Long,
        classType: Long
    ) {
        _classInfo.value = CreateGradeInfoViewData(
            gradeId = gradeId,
            gradeText = gradeText,
            stageId = stageId,
            classType = classType
        )
        checkInputCompleted()
    }

    fun updateRegion(code: Long, name: String) {
        _region.value = RegionViewData(
            code = code,
            name = name
        )
        checkInputCompleted()
    }

    private fun checkInputCompleted() {
        // Only checks that the fields are present, not the 2–7 Chinese-character rule. With the
        // name "李" and all other fields set, this is true, yet register still rejects the name.
        _inputCompleted.value = !_name.value.isNullOrEmpty() &&
                _gender.value != null &&
                _classInfo.value != null &&
                _region.value != null
    }

    // 验证中文姓名
    private fun isChinese(str: String): Boolean {
        // The anchors and + require the whole string to be one or more characters in
        // U+4E00–U+9FA5, so an empty string or "张三a" fails.
        val pattern = Regex("^[\\u4e00-\\u9fa5]+$")  // 仅中文
        return pattern.matches(str)
    }

    /**
     * Checks run in the order name, gender, grade, region. The first failure posts its toast and
     * returns, so only one message appears at a time.
     */
    fun register() {
        // A missing name gets the same message as a name of the wrong length.
        val name = _name.value ?: run {
            _createChildToastMessage.value = "姓名请输入2-7位汉字"
            return
        }
        // length counts UTF-16 units. Characters in the allowed range take one unit each, so "张三"
        // has length 2 and passes, while an eight-character name fails.
        if (name.length < 2 || name.length > 7 || !isChinese(name)) {
            _createChildToastMessage.value = "姓名请输入2-7位汉字"
            return
        }
        val gender = _gender.value ?: run {
            _createChildToastMessage.value = "请选择性别"
            return
        }
        val childClass = _classInfo.value ?: run {
            _createChildToastMessage.value = "请选择年级"
            return
        }
        val childRegion = _region.value ?: run {
            _createChildToastMessage.value = "请选择区域"
            return
        }
        // The closure captures the checked values as they are at this moment. viewModelScope
        // cancels it when this view model is cleared.
        viewModelScope.launch(block = ChildViewModelRegisterClosure(this, name, childRegion, childClass, gender))
    }

    /**
     * This overload takes ChildInfoBeanCreate; the private overloads below take ChildBean, and
     * Kotlin picks one by the argument's static type.
     */
    internal fun saveChildInfo(bean: ChildInfoBeanCreate) {
        // The safe call means nothing is written when userInfo has no value.
        P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentWritable(ChildViewModelSaveChildInfoClosure(bean))// 写入家长侧数据
    }

    private fun saveChildInfo(bean: ChildBean) {
        P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentWritable(ChildViewModelSaveChildInfoClosure2(bean))// 写入家长侧数据
    }

    private fun saveChildRelativeInfo(bean: ChildBean) {
        P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentWritable(ChildViewModelSaveChildRelativeInfoClosure(bean))// 写入家长侧数据
    }

    // 修改孩子信息页面数据注入
    private val _updateChildLoading = MutableLiveData<Boolean>()
    private val _updateChildToastMessage = MutableLiveData<String>()
    private val _updateChildSuccess = MutableLiveData<Unit>()
    private val _updateChildRelative = MutableLiveData<String>()

    val updateChildLoading: LiveData<Boolean> = _updateChildLoading
    val updateChildToastMessage: LiveData<String> = _updateChildToastMessage
    val updateChildSuccess: LiveData<Unit> = _updateChildSuccess
    val updateChildRelative: LiveData<String> = _updateChildRelative

    /**
     * Loading is cleared in both callbacks. Success is signalled only when meta.ecode is 0; any
     * other ecode produces neither a success event nor a toast.
     */
    fun updateStuAccount(studentId: String, childRequest: UpdateChildExtendRequest) {
        _updateChildLoading.value = true
        repository.updateStuAccount(
            paramExtend = childRequest,
            paraType = 3,
            type = 1,
            studentId = studentId,
            onSuccess = {
                _updateChildLoading.value = false
                if (it.meta.ecode == 0) {
                    // relative is posted before the success event, so an observer of success can
                    // already read it. A null data becomes an empty string.
                    _updateChildRelative.value = it.data?.relative ?: ""
                    _updateChildSuccess.value = Unit
                }
            },
            onFailed = {
                _updateChildLoading.value = false
                toast(it)
            }
        )
    }

    // 匹配已有账户第一阶段数据注入
    private val _repeatChildLoading = MutableLiveData<Boolean>()
    private val _repeatChildToastMessage = MutableLiveData<String>()
    private val _repeatChildSuccess = MutableLiveData<Unit>()

    val repeatChildLoading: LiveData<Boolean> = _repeatChildLoading
    val repeatChildToastMessage: LiveData<String> = _repeatChildToastMessage
    val repeatChildSuccess: LiveData<Unit> = _repeatChildSuccess

    fun repeatStuAccount(studentId: String, pwd: String) {
        _repeatChildLoading.value = true
        // On success, the response is handed to the saveChildInfo overload that matches its type
        // before repeatChildSuccess fires. On failure, loading is cleared and nothing else is
        // posted.
        repository.relationStuAccount(
            studentId = studentId,
            pwd = pwd,
            onSuccess = {
                _repeatChildLoading.value = false
                saveChildInfo(it)
                _repeatChildSuccess.value = Unit
            },
            onFailed = {
                _repeatChildLoading.value = false
            }
        )
    }

    // 匹配已有账户第二阶段key获取
    private val _repeatChildKeyLoading = MutableLiveData<Boolean>()
    private val _repeatChildKeyToastMessage = MutableLiveData<String>()
    private val _repeatChildKeySuccess = MutableLiveData<Unit>()
    private val _repeatChildKey = MutableLiveData<String>()

    val repeatChildKeyLoading: LiveData<Boolean> = _repeatChildKeyLoading
    val repeatChildKeyToastMessage: LiveData<String> = _repeatChildKeyToastMessage
    val repeatChildKeySuccess: LiveData<Unit> = _repeatChildKeySuccess
    val repeatChildKey: LiveData<String> = _repeatChildKey

    fun getPwdKey() {
        _repeatChildKeyLoading.value = true
        // Success fires even when data is null, in which case the key is an empty string, so
        // observers of repeatChildKeySuccess must handle an empty key.
        repository.getKey(
            onSuccess = {
                _repeatChildKeyLoading.value = false
                _repeatChildKey.value = it.data?.key ?: ""
                _repeatChildKeySuccess.value = Unit
            },
            onFailed = {
                _repeatChildKeyLoading.value = false
            }
        )
    }

    // 获取孩子信息数据注入
    private val _getChildInfoLoading = MutableLiveData<Boolean>()
    private val _getChildInfoToastMessage = MutableLiveData<String>()
    private val _getChildInfoSuccess = MutableLiveData<Unit>()
    private val _getChildInfo = MutableLiveData<ChildInfoBean>()

    val getChildInfoLoading: LiveData<Boolean> = _getChildInfoLoading
    val getChildInfoToastMessage: LiveData<String> = _getChildInfoToastMessage
    val getChildInfoSuccess: LiveData<Unit> = _getChildInfoSuccess
    val getChildInfo: LiveData<ChildInfoBean> = _getChildInfo

    fun getChildInfo(studengId: String) {
        _getChildInfoLoading.value = true
        // The bean is stored before the success event, so observers of getChildInfoSuccess can
        // read getChildInfo. On failure, only loading is cleared.
        repository.getChildInfo(
            studengId = studengId,
            onSuccess = {
                _getChildInfoLoading.value = false
                _getChildInfo.value = it
                _getChildInfoSuccess.value = Unit
            },
            onFailed = {
                _getChildInfoLoading.value = false
            }
        )
    }
}
