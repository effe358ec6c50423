/*
 * Sends the two POST requests for linking a child account: one fetches the child's details for a
 * ticket, and the other performs the bind. Both send the ticket with the current user's token and
 * uid, parse the JSON reply with fastjson, and report the outcome through the caller's lambdas.
 * Each parse and dispatch runs inside one try block, so an exception thrown by a caller's success
 * lambda is caught and then reported as an error as well.
 */
package com.lorvavik.phone.common.module.account.ui

import com.alibaba.fastjson.JSON
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.http.oldhttp.BaseHttpCallListener
import com.lorvavik.phone.app.lib.common.http.oldhttp.HttpTask
import com.lorvavik.phone.app.lib.common.http.oldhttp.RequestParams
import com.lorvavik.phone.common.module.account.data.bean.ChildBean
import com.lorvavik.phone.common.module.account.data.bean.ChildInfoBeforeBindResp
import com.lorvavik.phone.common.module.account.utils.UserInfoUtil
import org.json.JSONObject

internal class BindChildModel {

    // 服务端返回的 ticket 过期错误码
    val code_out_of_date = 900402

    /**
     * 获取绑定孩子的基本信息
     */
    fun getReadyBindChildInfo(
        secret: String,
        success: (ChildInfoBeforeBindResp.Data?) -> Unit,
        onError: (String?) -> Unit,
        onOutOfDate: () -> Unit
    ) {
        var params = RequestParams()
        params.put("ticket", secret)
        params.put("token", UserInfoUtil.getToken())
        params.put("uid", UserInfoUtil.getUid())
        HttpTask.getInstance().post(
            OkayUrls.getBaseHost(),
            UserInfoUtil.getRoleGateway() + "sapi/passport/user/pull_student_info",
            params,
            object :
                BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    try {
                        val string = jsonObject.toString()
                        val resp = JSON.parseObject(
                            string,
                            ChildInfoBeforeBindResp::class.java
                        )
                        // Success needs ecode 0 and also a non-null data with a uid. A reply with
                        // ecode 0 but no data or no uid falls through to onError with the server's
                        // emsg, which may be null.
                        if (resp != null && resp.meta.ecode === 0 && resp.data != null && resp.data?.uid != null) {
                            success(resp.data)
                        } else if (resp != null && resp.meta != null && resp.meta.ecode == code_out_of_date) {
                            onOutOfDate()
                        } else {
                            onError(resp?.meta?.emsg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // 解析失败时直接从原始 JSON 中读取错误信息
                        val meta = jsonObject.optJSONObject("meta")
                        // The as? cast gives null for an ecode that is not an Int, and that case
                        // goes to onError.
                        val ecode = meta?.opt("ecode") as? Int
                        val emsg = meta?.opt("emsg") as? String
                        if (ecode == code_out_of_date) {
                            onOutOfDate()
                        } else {
                            onError(emsg)
                        }
                    }
                }

                override fun onFailed(requestError: RequestError?) {
                    // A transport failure carries no message to the view, so the view gets null
                    // and must supply its own text.
                    onError(null)
                }
            })
    }

    /**
     * 绑定孩子
     */
    fun doBind(
        secret: String,
        onSuccess: (ChildBean.Data?) -> Unit,
        onFailedWidthReason: (String) -> Unit,
        onError: () -> Unit
    ) {
        var params = RequestParams()
        params.put("ticket", secret)
        params.put("token", UserInfoUtil.getToken())
        params.put("uid", UserInfoUtil.getUid())
        // Token and uid are sent twice: once as top-level params, and again inside a nested JSON
        // object under the key parme.
        val parme = JSONObject()
        parme.put("token", UserInfoUtil.getToken())
        parme.put("uid", UserInfoUtil.getUid())
        params.put("parme", parme)
        HttpTask.getInstance().post(
            OkayUrls.getBaseHost(),
            UserInfoUtil.getRoleGateway() + "sapi/plusapi/user/bindall",
            params,
            object :
                BaseHttpCallListener() {
                override fun onSuccess(jsonObject: JSONObject) {
                    try {
                        val string = jsonObject.toString()
                        val bean: ChildBean = JSON.parseObject(string, ChildBean::class.java)
                        // Success needs ecode 0 and a non-null childid. Otherwise any parsed meta
                        // is treated as a failure with a reason, even when ecode is 0 and the data
                        // is missing.
                        if (bean != null && bean.meta.ecode === 0 && bean.data != null && bean.data?.childid != null) {
                            onSuccess(bean.data)
                        } else if (bean != null && bean.meta != null) {
                            // A null emsg is replaced by fixed fallback text, so this lambda
                            // always receives a non-null String.
                            onFailedWidthReason(if (bean.meta.emsg == null) "关联失败" else bean.meta.emsg)
                        } else {
                            // Reached only when the reply has no meta at all.
                            onError()
                        }
                    } catch (e: Exception) {
                        // A parse exception here prints the stack trace and reports onError.
                        e.printStackTrace()
                        onError()
                    }
                }

                override fun onFailed(requestError: RequestError?) {
                    // The request error is dropped; the view only learns that the bind failed.
                    onError()
                }
            })
    }

}
