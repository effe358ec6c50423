/*
 * Talks to the backend for a parent's student accounts: creating, updating, reading and binding a
 * student account, and fetching a user key. createStuAccount builds a JSON body, sends it through
 * HttpWrapper and suspends until it can return the unwrapped payload. The other four methods post
 * RequestParams through HttpTask to paths prefixed with UserInfoHelp.roleGateway on
 * OkayUrls.getBaseHost(), and report back only through the caller's onSuccess and onFailed
 * lambdas. Parent uid, token and organisation data are read from UserInfoHelp at call time.
 * Response JSON is mapped with fastjson onto a bean, and a meta.ecode of 0 counts as success.
 */
package com.lorvavik.phone.parent.module.mine.repository

import com.alibaba.fastjson.JSON
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.getUnboxed
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.toast.toast
import com.lorvavik.phone.parent.module.mine.UserInfoHelp
import com.lorvavik.phone.parent.module.mine.data.bean.ChildBean
import com.lorvavik.phone.parent.module.mine.data.bean.ChildInfoBean
import com.lorvavik.phone.parent.module.mine.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.parent.module.mine.data.bean.GetKeyResponse
import com.lorvavik.phone.parent.module.mine.data.bean.UpdateChildExtendRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields of its own, so each call depends on UserInfoHelp already holding the logged-in
 * parent's session when it runs.
 */
class ChildRepository : IChildRepository {
    //创建学生用户账号(POST)
    @Throws(JSONException::class)
    override suspend fun createStuAccount(
        name: String,
        areaCode: Long,
        stuClassType: Long,
        stuGradeId: Long,
        stuSex: String,
        stuStageId: Long,
        phone: String?,
        role: String,
        type: String,
    ): ChildInfoBeanCreate {
        // No try/catch here, so a JSONException from put reaches the caller, as the @Throws
        // annotation declares.
        val json = JSONObject()
        json.put("gender", stuSex)
        json.put("gradeId", stuGradeId)
        json.put("name", name)
        json.put("orgId", UserInfoHelp.getOrgId())
        json.put("orgType", UserInfoHelp.getOrgType())
        // When phone is null the key is left out of the body entirely rather than being sent as a
        // null value.
        if (phone !== null) {
            json.put("phone", phone)  //学生个人手机号码
        }
        json.put("regionCode", areaCode)
        json.put("stageId", stuStageId)
        json.put("stuClassType", stuClassType)
        // If there is no parent user info the value is null, and org.json's put with a null value
        // removes the key, so systemId is then absent from the body.
        json.put("systemId", UserInfoHelp.getParentUserInfo()?.uid);
        // The request body is the JSON's string form; the response is parsed as
        // OkayBaseResponse<ChildInfoBeanCreate>, and getUnboxed hands back the inner
        // ChildInfoBeanCreate.
        return HttpWrapper.postJsonWB("ok-app-web/v1/user/createStudent")
            .addAll(json.wrapToString())
            .toParser(object : SimpleParser<OkayBaseResponse<ChildInfoBeanCreate>>() {})
            .tryAwait()
            .getUnboxed()
    }

    //修改学生关系
    override fun updateStuAccount(
        paramExtend: UpdateChildExtendRequest,
        paraType: Int,
        type: Int,
        studentId: String,
        onSuccess: (ChildBean) -> Unit,
        onFailed: (String) -> Unit,
    ) {
        val params = RequestParams()
        // If any putParam throws, the stack trace is printed and the request is still sent with
        // whichever params were added before the failure.
        try {
            params.putParam("relative", paramExtend.stuRelative)
            params.putParam("uid", UserInfoHelp.getParentUserInfo()?.uid)
            params.putParam("token", UserInfoHelp.getParentUserInfo()?.token)
            params.putParam("studentid", studentId)
            params.putParam("type", type)
            params.putParam("orgid", UserInfoHelp.getOrgId())
            params.putParam("orgtype", UserInfoHelp.getOrgType())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpTask.getInstance().post(OkayUrls.getBaseHost(),
            UserInfoHelp.roleGateway + "sapi/plusapi/passport/up_student_account",
            params,
            object : BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val s = jsonObject.toString()
                    // The whole response object is turned back into a string so fastjson can map
                    // it onto ChildBean, including its meta block.
                    val childBean = JSON.parseObject(s, ChildBean::class.java)
                    if (childBean != null) {
                        // Success requires both a meta block and ecode 0; any other ecode, or a
                        // missing meta, goes to onFailed.
                        if (childBean.meta != null && childBean.meta.ecode == 0) {
                            onSuccess(childBean)
                        } else {
                            // Forwards the server's error text, or an empty string when meta or
                            // emsg is null.
                            val emsg = childBean.meta?.emsg ?: ""
                            onFailed(emsg)
                        }
                    }
                }

                override fun onFailed(requestError: RequestError) {
                    // A transport failure never reaches the caller as a RequestError; it gets a
                    // service-error message when the device is online and a weak-network message
                    // when it is offline.
                    if (NetUtils.isNetworkConnected()) {
                        onFailed("服务加载异常")
                    } else {
                        onFailed("网络不给力")
                    }
                }
            })
    }
    //获取学生信息
    override fun getChildInfo(
        studengId: String,
        onSuccess: (ChildInfoBean) -> Unit,
        onFailed: () -> Unit,
    ) {
        val params = RequestParams()
        try {
            // The student id sent to the server is taken from UserInfoHelp.getStudentUid().
            params.putParam("studentId", UserInfoHelp.getStudentUid())
            params.putParam("uid", UserInfoHelp.getParentUserInfo()?.uid)
            params.putParam("token", UserInfoHelp.getParentUserInfo()?.token)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpTask.getInstance().post(OkayUrls.getBaseHost(),
            UserInfoHelp.roleGateway + "sapi/student/info/record",
            params,
            object : BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val s = jsonObject.toString()
                    val childBean = JSON.parseObject(s, ChildInfoBean::class.java)
                    if (childBean != null) {
                        // Same success test as the update call, but failure is reported without
                        // any message.
                        if (childBean.meta != null && childBean.meta.ecode == 0) {
                            onSuccess(childBean)
                        } else {
                            onFailed()
                        }
                    }
                }

                override fun onFailed(requestError: RequestError) {
                    // The base listener's own failure handling runs first, and only then the
                    // caller's onFailed.
                    super.onFailed(requestError)
                    onFailed()
                }
            })
    }
    //获取用户key
    override fun getKey(
        onSuccess: (GetKeyResponse) -> Unit,
        onFailed: () -> Unit,
    ) {
        // Sends no form fields at all; only the gateway-prefixed path identifies the request.
        val params = RequestParams()
        HttpTask.getInstance().post(OkayUrls.getBaseHost(),
            UserInfoHelp.roleGateway + "sapi/plusapi/passport/user_key",
            params,
            object : BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val s = jsonObject.toString()
                    val childBean = JSON.parseObject(s, GetKeyResponse::class.java)
                    if (childBean != null) {
                        // Unlike the other callbacks, meta is read without a null check before its
                        // ecode is compared with 0.
                        if (childBean.meta.ecode == 0) {
                            onSuccess(childBean)
                        } else {
                            onFailed()
                        }
                    }
                }

                override fun onFailed(requestError: RequestError) {
                    super.onFailed(requestError)
                    onFailed()
                }
            })
    }
    //绑定学生账号
    override fun relationStuAccount(
        studentId: String,
        pwd: String,
        onSuccess: (ChildBean) -> Unit,
        onFailed: () -> Unit,
    ) {
        val params = RequestParams()
        // Every field goes into a single JSON object, which is then sent as the one form param
        // named parme instead of as separate params.
        val json = JSONObject()
        try {
            json.put("studentid", studentId)
            json.put("studentpwd", pwd)
            json.put("uid", UserInfoHelp.getParentUserInfo()?.uid)
            json.put("token", UserInfoHelp.getParentUserInfo()?.token)
            // phone is always sent as an empty string for this binding call.
            json.put("phone", "")
            params.putParam("parme", json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpTask.getInstance().post(OkayUrls.getBaseHost(),
            UserInfoHelp.roleGateway + "sapi/plusapi/user/bindall",
            params,
            object : BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val s = jsonObject.toString()
                    val childBean = JSON.parseObject(s, ChildBean::class.java)
                    if (childBean != null) {
                        if (childBean.meta.ecode == 0) {
                            onSuccess(childBean)
                        } else {
                            // On a business error the caller's onFailed runs first, then the
                            // server's emsg is shown as a toast.
                            onFailed()
                            toast(childBean.meta.emsg)
                        }
                    }
                }

                override fun onFailed(requestError: RequestError) {
                    // A network failure calls the base handler and then onFailed, and shows no
                    // toast.
                    super.onFailed(requestError)
                    onFailed()
                }
            })
    }
}
