/*
 * Implements the child-account calls against the server. createStuAccount suspends and posts a
 * JSON body. The other four methods use the same callback pattern: they fill a RequestParams, post
 * it to the base host under the role gateway path, convert the JSON reply into a bean with
 * fastjson, and call onSuccess only when meta.ecode is 0, otherwise onFailed. A transport failure
 * first runs the listener's default onFailed handling, then the caller's onFailed.
 */
package com.lorvavik.phone.common.module.account.repository

import com.alibaba.fastjson.JSON
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.app.lib.common.http.getUnboxed
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeanCreate
import com.lorvavik.phone.common.module.account.data.bean.GetKeyResponse
import com.lorvavik.phone.parent.module.mine.data.bean.UpdateChildExtendRequest
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import com.lorvavik.phone.common.widgets.toast.toast
import org.json.JSONException
import org.json.JSONObject

class ChildRepository : IChildRepository {

    /**
     * JSONObject.put can throw JSONException, which reaches the caller as declared; the result is
     * the unwrapped data of the OkayBaseResponse envelope.
     */
    @Throws(JSONException::class)
    override suspend fun createStuAccount(
        name: String, areaCode: Long, stuClassType: Long, stuGradeId: Long, stuSex: String,
        stuStageId: Long, phone: String?, role: String, type: String
    ): ChildInfoBeanCreate? {

        val paramJson = JSONObject().apply {
            put("gender", stuSex)
            put("gradeId", stuGradeId)
            put("name", name)
            put("orgId", UserInfoUtil.orgId)
            put("orgType", UserInfoUtil.orgType)
            // When phone is null the "phone" key is left out of the body entirely instead of being
            // sent as null.
            phone?.let {
                put("phone", phone)
            }
            put("regionCode", areaCode)
            put("stageId", stuStageId)
            put("stuClassType", stuClassType)
            // systemId carries the current user's uid from UserInfoUtil, while orgId and orgType
            // also come from the session rather than from the arguments.
            put("systemId", UserInfoUtil.getUid())
        }

        // The anonymous SimpleParser subclass keeps the full generic type
        // OkayBaseResponse<ChildInfoBeanCreate> available to the parser; tryAwait suspends until
        // the reply arrives.
        return HttpWrapper.postJsonWB("ok-app-web/v1/user/createStudent")
            .addAll(paramJson.wrapToString())
            .toParser(object : SimpleParser<OkayBaseResponse<ChildInfoBeanCreate>>() {})
            .tryAwait()
            .getUnboxed()
    }

    /**
     * Sends a form post; from paramExtend only stuRelative is used, and the session supplies uid,
     * token, orgid and orgtype.
     */
    override fun updateStuAccount(
        paramExtend: UpdateChildExtendRequest,
        paraType: Int,
        type: Int,
        studentId: String,
        onSuccess: (childBean: ChildBean) -> Unit, onFailed: () -> Unit
    ) {
        val requestParams = RequestParams()
        // If putParam throws, the trace is printed and the request is still sent with only the
        // parameters added before the exception.
        try {
            requestParams.putParam("relative", paramExtend.stuRelative)
            requestParams.putParam("uid", UserInfoUtil.getUid())
            requestParams.putParam("token", UserInfoUtil.getToken())
            requestParams.putParam("studentid", studentId)
            requestParams.putParam("type", type)
            requestParams.putParam("orgid", UserInfoUtil.orgId)
            requestParams.putParam("orgtype", UserInfoUtil.orgType)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The path is appended to UserInfoUtil.getRoleGateway(), so the final URL depends on the
        // role that is signed in.
        HttpTask.getInstance().post(OkayUrls.getBaseHost(),
            UserInfoUtil.getRoleGateway() + "sapi/plusapi/passport/up_student_account",
            requestParams,
            object : BaseHttpCallListener() {
                // The org.json object is turned back into a string so fastjson can map it onto
                // ChildBean; a null meta counts as failure, because null == 0 is false.
                override fun onSuccess(jsonObject: JSONObject) {
                    val jsonString: String = jsonObject.toString()
                    val response: ChildBean? = JSON.parseObject(jsonString, ChildBean::class.java)
                    // If parseObject yields null, neither onSuccess nor onFailed runs, and the
                    // caller gets no callback.
                    response?.let {
                        if (it.meta?.ecode == 0) {
                            onSuccess(it)
                        } else {
                            onFailed()
                        }
                    }
                }

                // Calling super first keeps the base listener's failure handling; the caller's
                // onFailed gets no error detail.
                override fun onFailed(requestError: RequestError) {
                    super.onFailed(requestError)
                    onFailed()
                }
            })
    }

    /**
     * Posts the student id, uid and token read from UserInfoUtil; the reply is handled as in
     * updateStuAccount, but mapped onto ChildInfoBean.
     */
    override fun getChildInfo(studengId: String, onSuccess: (childBean: ChildInfoBean) -> Unit, onFailed: () -> Unit) {
        val requestParams = RequestParams()
        try {
            requestParams.putParam("studentId", UserInfoUtil.studentUid)
            requestParams.putParam("uid", UserInfoUtil.getUid())
            requestParams.putParam("token", UserInfoUtil.getToken())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpTask.getInstance().post(OkayUrls.getBaseHost(),
            UserInfoUtil.getRoleGateway() + "sapi/student/info/record",
            requestParams,
            object : BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val jsonString: String = jsonObject.toString()
                    val response: ChildInfoBean? = JSON.parseObject(jsonString, ChildInfoBean::class.java)
                    response?.let {
                        if (it.meta?.ecode == 0) {
                            onSuccess(it)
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

    /**
     * Posts an empty parameter set; an ecode of 0 passes the parsed GetKeyResponse to onSuccess,
     * and any other code calls onFailed.
     */
    override fun getKey(onSuccess: (childBean: GetKeyResponse) -> Unit, onFailed: () -> Unit) {
        val requestParams = RequestParams()
        HttpTask.getInstance().post(
            OkayUrls.getBaseHost(),
            UserInfoUtil.getRoleGateway() + "sapi/plusapi/passport/user_key",
            requestParams, object : BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val jsonString: String = jsonObject.toString()
                    val response: GetKeyResponse? = JSON.parseObject(jsonString, GetKeyResponse::class.java)
                    response?.let {
                        when (it.meta.ecode) {
                            0 -> {
                                onSuccess(it)
                            }
                            else -> {
                                onFailed()
                            }
                        }
                    }
                }

                override fun onFailed(requestError: RequestError) {
                    super.onFailed(requestError)
                    onFailed()
                }
            })
    }


    /**
     * All binding fields go into one JSON object that is sent as the single "parme" parameter, not
     * as separate form fields.
     */
    override fun relationStuAccount(
        studentId: String,
        pwd: String,
        onSuccess: (childBean: ChildBean) -> Unit,
        onFailed: () -> Unit
    ) {
        val requestParams = RequestParams()
        val parmeJson = JSONObject()
        try {

            parmeJson.put("studentid", studentId)
            parmeJson.put("studentpwd", pwd)
            // The uid here is UserInfoUtil.parentUid, whereas the other methods send getUid().
            parmeJson.put("uid", UserInfoUtil.parentUid)
            parmeJson.put("token", UserInfoUtil.getToken())
            parmeJson.put("phone", "")
            requestParams.putParam("parme", parmeJson)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        HttpTask.getInstance().post(
            OkayUrls.getBaseHost(),
            UserInfoUtil.getRoleGateway() + "sapi/plusapi/user/bindall",
            requestParams, object : BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    val jsonString: String = jsonObject.toString()
                    val response: ChildBean? = JSON.parseObject(jsonString, ChildBean::class.java)
                    response?.let {
                        when (it.meta.ecode) {
                            0 -> {
                                onSuccess(it)
                            }
                            else -> {
                                // For a nonzero ecode, onFailed runs first and then the server's
                                // emsg is shown as a toast; a transport failure below shows no
                                // toast.
                                onFailed()
                                toast(it.meta.emsg)
                            }
                        }
                    }
                }

                override fun onFailed(requestError: RequestError) {
                    super.onFailed(requestError)
                    onFailed()
                }
            })

    }

}
