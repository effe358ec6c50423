/*
 * Sends codes taken from scans to backend endpoints and publishes each parsed reply through its
 * own LiveData. The codes cover smart-screen login, joining a class or group, binding a student
 * card and looking up a problem. Each public method that sends a request launches a coroutine in
 * viewModelScope and builds a POST with HttpWrapper. It then parses the reply with toParser and
 * assigns the tryAwait result to the matching field; most URLs start with a role gateway taken
 * from UserInfoHelp. joinGroupCode and studentCardCode keep the last code, so joinGroup and
 * bindStudentCard can be called again without arguments.
 */
package com.lorvavik.phone.common.module.scan.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.android.ext.value
import com.lorvavik.phone.common.android_mvvm.BaseViewModel
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.log.logE
import com.lorvavik.phone.common.module.account.data.event.Role
import com.lorvavik.phone.common.module.scan.model.bean.ClassCodeCommitResponse
import com.lorvavik.phone.common.module.scan.model.bean.DiscernProblem
import com.lorvavik.phone.common.module.scan.model.bean.OkJoinClass
import com.lorvavik.phone.common.module.scan.model.bean.ScanLoginResultResp
import com.lorvavik.phone.common.module.scan.repository.IScanRepository
import com.lorvavik.phone.common.module.scan.utils.UserInfoHelp
import kotlinx.coroutines.launch
import org.json.JSONObject

class ScanViewModel(repository: IScanRepository, savedStateHandle: SavedStateHandle) :
    BaseViewModel<IScanRepository>(repository, savedStateHandle) {

    /**
     * Written by joinGroup and read back as its default argument, so a call with no arguments
     * resubmits the last class code.
     */
    var joinGroupCode: String? = null
    /**
     * Written by bindStudentCard and used as its default argument in the same way.
     */
    var studentCardCode: String? = null

    /**
     * Each LiveData here is assigned with value inside viewModelScope, which runs on the main
     * dispatcher; a later reply replaces the earlier one.
     */
    val joinGroupResponse = MutableLiveData<ClassCodeCommitResponse>()
    val joinClassResponse = MutableLiveData<OkJoinClass>()
    val scanLoginResp = MutableLiveData<ScanLoginResultResp>()
    val problemResp = MutableLiveData<OkayBaseResponse<DiscernProblem>>()
    val bindStudentCardResp = MutableLiveData<OkayBaseResponse<Any>>()

    fun screenLogin(accessCode: String?, classId: String?) {
        viewModelScope.launch {
            scanLoginResp.value = HttpWrapper.postJsonWB(
                UserInfoHelp.getRoleGateway(Role.TEACHER) + "api/t_app/user/login_smart_screen",
                UserInfoHelp.getTeacherUid()
            )
                .addJsonElement(
                    "data", JSONObject().run {
                        // With org.json, put with a null value removes the key, so a null
                        // accessCode or classId is left out of the data object. put returns the
                        // same object, so run yields it for toString.
                        put("accessCode", accessCode)
                        put("classId", classId)
                        put("systemId", UserInfoHelp.getTeacherUid())
                    }.toString()
                )
                .toParser<ScanLoginResultResp>()
                .tryAwait()
        }
    }

    fun joinGroup(classCode : String = joinGroupCode.value()) {
        // Stored before the empty check, so an empty code still replaces the remembered one.
        joinGroupCode = classCode
        // On an empty code the method only logs: no request is sent and joinGroupResponse keeps
        // its old value.
        if (classCode.isEmpty()) {
            logE("joinGroup:$joinGroupCode")
            //加入班级码为空，不进行相应的页面展示
            return
        }
        viewModelScope.launch {
            joinGroupResponse.value = HttpWrapper.postJsonWB(
                UserInfoHelp.getRoleGateway(Role.PARENT) + "sapi/student/join_class/classcode_info"
            ).addAll(
                RequestParams().also {
                    it.putParam("student_id", UserInfoHelp.getParentUserInfo()?.childUid)
                    // joinGroupCode holds the same value as classCode here, because it was
                    // assigned at the top of the method.
                    it.putParam("encrypt_code", joinGroupCode)
                    it.putParam("uid", UserInfoHelp.getParentUserInfo()?.uid)
                    it.putParam("token", UserInfoHelp.getParentUserInfo()?.token)
                }.toString()
            ).toParser<ClassCodeCommitResponse>().tryAwait()
        }
    }

    fun joinClass(code: String) {
        logE("joinClass:$code")
        viewModelScope.launch {
            joinClassResponse.value = HttpWrapper.postJsonWB(
                UserInfoHelp.getRoleGateway(Role.STUDENT) + "sapi/student/join_class/class_code_info"
            ).addAll(
                RequestParams()
                    .also {
                        it.putParam("encrypt_code", code)
                        it.putParam("uid", UserInfoHelp.getStudentUserInfo()?.uid)
                        it.putParam("token", UserInfoHelp.getStudentUserInfo()?.token)
                    }.toString()
            ).toParser<OkJoinClass>().tryAwait()
        }
    }

    fun bindStudentCard(code:String? = studentCardCode) {
        // Remembered so that a later call with no arguments resends this code; the request below
        // reads the field, which holds this same value.
        studentCardCode = code
        if(code.isNullOrEmpty())
        logE("studentCardCode:$code")
        // The if above covers only the log line, so this request is launched whether or not code
        // is empty.
        viewModelScope.launch {
            bindStudentCardResp.value = HttpWrapper.postJsonWB(
                UserInfoHelp.getRoleGateway(Role.PARENT) + "sapi/device/sic/bind"
            ).addAll(
                RequestParams().also {
                    it.putParam(
                        "uid",
                        UserInfoHelp.getParentUserInfo()?.uid
                    )
                    it.putParam("code", studentCardCode)
                    it.putParam(
                        "token",
                        UserInfoHelp.getParentUserInfo()?.token
                    )
                    it.putParam(
                        "studentId",
                        UserInfoHelp.getParentUserInfo()?.childUid
                    )
                }.toString()
            ).toParser<OkayBaseResponse<Any>>()
                .tryAwait()
        }
    }

    fun discernProblemByCode(uniqueCode: String) {
        viewModelScope.launch {
            // This path has no role gateway prefix, and the body is built with wrapToString
            // instead of toString.
            problemResp.value = HttpWrapper.postJsonWB(
                "ok-app-web/v1/magicMirror/getContentByCode"
            ).addAll(
                RequestParams()
                    .also { it.putParam("uniqueCode", uniqueCode) }
                    .wrapToString()
            ).toParser<OkayBaseResponse<DiscernProblem>>()
                .tryAwait()
        }
    }

}
