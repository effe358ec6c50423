/*
 * Holds the state behind a child-account screen: the registration form (name, gender, class,
 * region), plus updating a student account, linking a second user to a student, fetching a
 * password key and loading child info. Each form setter stores its value and recomputes
 * `inputCompleted`. `register()` validates the values and launches a coroutine built from a
 * closure object, which gets the validated values. The other requests follow one pattern: set
 * loading to true, call the repository with success and failure callbacks, clear loading, then
 * publish the result. Received account data is written into the shared `CommonAccount` user info
 * through `onParentWritable` closures.
 */
package com.lorvavik.phone.common.module.account.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.parent.module.mine.data.bean.UpdateChildExtendRequest
import com.lorvavik.phone.common.module.account.data.view.CreateGradeInfoViewData
import com.lorvavik.phone.common.module.account.data.view.RegionViewData
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.common.module.account.repository.IChildRepository
import com.lorvavik.phone.common.widgets.toast.toast
import com.p2m.core.P2M

import kotlinx.coroutines.launch

class ChildViewModel(
    repository: IChildRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<IChildRepository>(repository, savedStateHandle) {

    // 手机号
    private var phone: String? = null
    private var verifyId: Long = 0

    // 加载状态
    internal val _createChildLoading = MutableLiveData<Boolean>()
    /**
     * Kept `internal` so closure classes in this package can write them; the register failure
     * callback sets loading to false and posts the exception's message here.
     */
    internal val _createChildToastMessage = MutableLiveData<String>()
    internal val _createChildRegisterSuccess = MutableLiveData<Unit>()
    val createChildLoading: LiveData<Boolean> = _createChildLoading
    val createChildToastMessage: LiveData<String> = _createChildToastMessage
    val createChildRegisterSuccess: LiveData<Unit> = _createChildRegisterSuccess

    // 输入字段
    private val _name = MutableLiveData<String>()
    private val _gender = MutableLiveData<Int>()
    private val _classInfo = MutableLiveData<CreateGradeInfoViewData>()
    private val _region = MutableLiveData<RegionViewData>()

    // 输入完成状态
    private val _inputCompleted = MutableLiveData<Boolean>()

    // 公开的 LiveData
    val gender: LiveData<String?> = Transformations.map(_gender) {
        // Maps the gender code for display: 1 gives the male label, 2 the female label, and any
        // other code gives null.
        when (it) {
            1 -> "男"
            2 -> "女"
            else -> null
        }
    }
    val classInfo: LiveData<CreateGradeInfoViewData> = _classInfo
    val region: LiveData<RegionViewData> = _region
    val inputCompleted: LiveData<Boolean> = _inputCompleted

    // --------------更新学生账号信息 ------------------

    private val _updateChildLoading = MutableLiveData<Boolean>()
    private val _updateChildToastMessage = MutableLiveData<String>()
    private val _updateChildSuccess = MutableLiveData<Unit>()
    private val _updateChildRelative = MutableLiveData<String>()
    val updateChildLoading: LiveData<Boolean> = _updateChildLoading
    val updateChildToastMessage: LiveData<String> = _updateChildToastMessage
    val updateChildSuccess: LiveData<Unit> = _updateChildSuccess
    val updateChildRelative: LiveData<String> = _updateChildRelative


    //----------------其他人登录账号信息----------------

    private val _repeatChildLoading = MutableLiveData<Boolean>()
    private val _repeatChildToastMessage = MutableLiveData<String>()
    private val _repeatChildSuccess = MutableLiveData<Unit>()

    val repeatChildLoading: LiveData<Boolean> = _repeatChildLoading
    val repeatChildToastMessage: LiveData<String> = _repeatChildToastMessage
    val repeatChildSuccess: LiveData<Unit> = _repeatChildSuccess


    //----------------秘钥----------------
    private val _repeatChildKeyLoading = MutableLiveData<Boolean>()
    private val _repeatChildKeyToastMessage = MutableLiveData<String>()
    private val _repeatChildKeySuccess = MutableLiveData<Unit>()
    private val _repeatChildKey = MutableLiveData<String>()

    val repeatChildKeyLoading: LiveData<Boolean> = _repeatChildKeyLoading
    val repeatChildKeyToastMessage: LiveData<String> = _repeatChildKeyToastMessage
    val repeatChildKeySuccess: LiveData<Unit> = _repeatChildKeySuccess
    val repeatChildKey: LiveData<String> = _repeatChildKey

    //----------------获取孩子信息----------------

    private val _getChildInfoLoading = MutableLiveData<Boolean>()
    private val _getChildInfoToastMessage = MutableLiveData<String>()
    private val _getChildInfoSuccess = MutableLiveData<Unit>()
    private val _getChildInfo = MutableLiveData<ChildInfoBean>()
    val getChildInfoLoading: LiveData<Boolean> = _getChildInfoLoading
    val getChildInfoToastMessage: LiveData<String> = _getChildInfoToastMessage
    val getChildInfoSuccess: LiveData<Unit> = _getChildInfoSuccess
    val getChildInfo: LiveData<ChildInfoBean> = _getChildInfo


    fun init(phone: String) {
        this.phone = phone
    }


    // 更新姓名
    fun updateName(value: String) {
        _name.value = value
        // Every form setter ends by recomputing completeness, so `inputCompleted` follows the
        // latest input without a separate call.
        checkInputCompleted()
    }

    // 更新性别
    fun updateGender(value: Int) {
        _gender.value = value
        checkInputCompleted()
    }

    // 更新班级信息
    fun updateClass(gradeId: Long, gradeText: String, stageId: Long, classType: Long) {
        _classInfo.value = CreateGradeInfoViewData(gradeId, gradeText, stageId, classType)
        checkInputCompleted()
    }

    // 更新地区信息
    fun updateRegion(code: Long, name: String) {
        _region.value = RegionViewData(code, name)
        checkInputCompleted()
    }

    // 验证输入完成状态
    private fun checkInputCompleted() {
        // The name only has to be non-empty here; length and script are checked in `register()`.
        // So the name "A" with all other fields set gives true, yet `register()` still rejects it.
        _inputCompleted.value =
            !_name.value.isNullOrEmpty() && _gender.value != null && _classInfo.value != null && _region.value != null
    }

    /**
     * 判断字符串是否全部由中文字符组成
     * @param str 待判断的字符串
     * @return 如果全部由中文组成返回true，否则返回false
     */
    private fun isChinese(str: String): Boolean {
        // The anchors and `+` require the whole string to be one or more characters in
        // U+4E00–U+9FA5, so an empty string or any Latin letter, digit or space fails.
        return str.matches(Regex("^[\u4e00-\u9fa5]+$"))
    }

    // 注册
    fun register() {
        val name = _name.value
        //检验名字长度
        if (name == null || name.length < 2 || name.length > 7 || !isChinese(name)) {
            _createChildToastMessage.value = "姓名请输入2-7位汉字"
            return
        }
        // Each `run { ...; return }` posts a message and leaves `register()` early. Fields are
        // checked in order, so only the first missing one is reported.
        val gender = _gender.value ?: run {
            _createChildToastMessage.value = "请选择性别"
            return
        }
        val classInfo = _classInfo.value ?: run {
            _createChildToastMessage.value = "请选择年级"
            return
        }
        val region = _region.value ?: run {
            _createChildToastMessage.value = "请选择区域"
            return
        }

        // Only reached with all four values non-null and the name validated. The closure gets
        // these values and the view model. On failure, `ChildViewModelRegisterClosure1x3` turns
        // loading off and posts the error message.
        viewModelScope.launch(block = ChildViewModelRegisterClosure(this, name, region, classInfo, gender))
    }

    // -------------------数据处理----------------------------

    /**
     * 保存家长信息
     */
    private fun saveChildInfo(loginBean: ChildBean) {

        // Reads the current user info snapshot. If it is null, the safe call skips the write and
        // the login data is not stored.
        val userInfoEvent = P2M.eventOf(CommonAccount::class.java)
        val userInfo = userInfoEvent.userInfo.value

        userInfo?.onParentWritable(
            ChildViewModelSaveChildInfoClosure2(
                loginBean
            )
        )
    }


    /**
     * 保存家长信息
     */
    internal fun saveChildInfo(loginBean: ChildInfoBeanCreate) {

        // An `internal` overload for the creation result, so closures in this package can store a
        // newly created child the same way.
        val userInfoEvent = P2M.eventOf(CommonAccount::class.java)
        val userInfo = userInfoEvent.userInfo.value

        userInfo?.onParentWritable(
            ChildViewModelSaveChildInfoClosure(
                loginBean
            )
        )
    }
    /**
     * 保存共用人信息
     */

    private fun saveChildRelativeInfo(loginBean: ChildBean) {

        // Same lookup as the other save methods, but stores the data through the relative-info
        // closure. Nothing is written when the user info is null.
        val userInfoEvent = P2M.eventOf(CommonAccount::class.java)
        val userInfo = userInfoEvent.userInfo.value

        userInfo?.onParentWritable(
            ChildViewModelSaveChildRelativeInfoClosure(
                loginBean
            )
        )
    }




    // -------------------更新学生账号 ------------------------

    fun updateStuAccount(
        studentId: String, childRequest: UpdateChildExtendRequest
    ) {

        // Loading is set before the request so the UI shows progress. The fixed `paraType = 3` and
        // `type = 1` are passed through to the repository unchanged.
        _updateChildLoading.value = true
        repository.updateStuAccount(
            paramExtend = childRequest,
            studentId = studentId,
            paraType = 3,
            type = 1,
            onSuccess = { updateBean ->

                _updateChildLoading.value = false
                if (updateBean.meta.ecode == 0) {
                    // An `ecode` of 0 marks success. A missing `data` or `relative` becomes an
                    // empty string, so observers never receive null. Any other code shows the
                    // server's `emsg`, or a fallback text when it is null.
                    _updateChildRelative.value= updateBean.data?.relative?:""
                    _updateChildSuccess.value = Unit
                } else {
                    toast(updateBean.meta.emsg ?: "服务异常")
                }
            },
            onFailed = {
                _updateChildLoading.value = false
            }
        )
    }


    // -------------------其他人关联登录 ------------------------

    fun repeatStuAccount(
        studentId: String, pwd: String
    ) {

        // On success the result is saved into the shared account info before `repeatChildSuccess`
        // fires, so observers that react to success find it stored. On failure only loading is
        // cleared and no message is posted.
        _repeatChildLoading.value = true
        repository.relationStuAccount(
            studentId = studentId,
            pwd = pwd,
            onSuccess = { loginState ->

                _repeatChildLoading.value = false

                saveChildInfo(loginState)

                _repeatChildSuccess.value = Unit

            },
            onFailed = {
                _repeatChildLoading.value = false
            }
        )
    }


    fun getPwdKey() {

        // When the response has no `data`, the published key is an empty string, and success is
        // still signalled.
        _repeatChildKeyLoading.value = true
        repository.getKey(
            onSuccess = { loginState ->

                _repeatChildKeyLoading.value = false

                _repeatChildKey.value = loginState.data?.key ?: ""

                _repeatChildKeySuccess.value = Unit

            },
            onFailed = {
                _repeatChildKeyLoading.value = false
            }
        )
    }

    fun getChildInfo(studengId: String) {

        // The whole response object is published as the child info, and then the success event
        // fires. Failure only clears loading, so `getChildInfo` keeps its previous value.
        _getChildInfoLoading.value = true
        repository.getChildInfo(
            studengId = studengId,
            onSuccess = { loginState ->

                _getChildInfoLoading.value = false

                _getChildInfo.value = loginState

                _getChildInfoSuccess.value = Unit

            },
            onFailed = {
                _getChildInfoLoading.value = false
            }
        )
    }
}
