/*
 * Fetches a child's details before binding and then performs the bind, both as POSTs to the same
 * base URL keyed by the secret passed in as "ticket". Each request also sends the token and uid
 * read from the OkayUser singleton when the call is made. Every reply is parsed into its response
 * type and routed to exactly one of the caller's callbacks. Each task is passed to addCall from
 * BaseMvpModel.
 */
package com.lorvavik.jx.module.parent.activity

import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.jx.module.parent.common.entity.ChildInfoAfterBindResp
import com.lorvavik.jx.module.parent.common.entity.ChildInfoBeforeBindResp
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

internal class BindChildModel : BaseMvpModel() {

    /**
     * Checked only after a reply has failed to yield usable data, to choose onOutOfDate over
     * onError.
     */
    val code_out_of_date = 900402//二维码已过期

    /**
     * 预绑定孩子
     */
    fun getReadyBindChildInfo(secret: String, success: (it: ChildInfoBeforeBindResp.Data) -> Unit, onError: () -> Unit, onOutOfDate: () -> Unit) {
        val requestParams = RequestParams()
        requestParams.put("ticket", secret)
        requestParams.put("token", OkayUser.getInstance().token)
        requestParams.put("uid", OkayUser.getInstance().userId)
        addCall(HttpTask.getInstance()
                .post(Urls.BASE_URL, "sapi/passport/user/pull_student_info", requestParams, object : BaseHttpCallListener() {
                    // Transport failures reach the same onError as unusable replies, so callers
                    // cannot tell them apart.
                    override fun onFailed(requestError: RequestError?) {
                        onError.invoke()
                    }

                    override fun onSuccess(jsonObject: JSONObject) {
                        val okayResponse: ChildInfoBeforeBindResp? = parseObject(jsonObject, ChildInfoBeforeBindResp::class.java)
                        // Needs both responseSuccess and a non-null uid; a reply that passes
                        // responseSuccess but has data.uid null still falls through to the ecode
                        // check below.
                        if (responseSuccess(okayResponse)) {
                            if (okayResponse?.data?.uid != null) {
                                // The !! relies on the uid check just above, which found data
                                // non-null.
                                success.invoke(okayResponse.data!!)
                                return
                            }
                        }
                        // A null response or null meta gives a null ecode, which never equals
                        // 900402, so those cases end in onError.
                        if (okayResponse?.meta?.ecode == code_out_of_date) {
                            onOutOfDate.invoke()
                        } else {
                            onError.invoke()
                        }
                    }
                })
        )
    }

    /**
     * 执行绑定
     */
    fun doBind(secret: String, onSuccess: (it: ChildInfoAfterBindResp.Data) -> Unit, onFailedWidthReason: (result: String) -> Unit, onError: () -> Unit) {
        val requestParams = RequestParams()
        requestParams.put("ticket", secret)
        requestParams.put("token", OkayUser.getInstance().token)
        requestParams.put("uid", OkayUser.getInstance().userId)
        // Token and uid are sent twice: once as top-level fields and again inside this JSON object
        // under "parme".
        val requestParams2 = JSONObject()
        requestParams2.put("token", OkayUser.getInstance().token)
        requestParams2.put("uid", OkayUser.getInstance().userId)
        requestParams.put("parme", requestParams2)
        addCall(HttpTask.getInstance()
                .post(Urls.BASE_URL, Urls.getInstance().URL_ADDCHILD, requestParams, object : BaseHttpCallListener() {
                    override fun onFailed(requestError: RequestError?) {
                        onError.invoke()
                    }

                    override fun onSuccess(jsonObject: JSONObject) {
                        val okayResponse: ChildInfoAfterBindResp? = parseObject(jsonObject, ChildInfoAfterBindResp::class.java)
                        if (responseSuccess(okayResponse)) {
                            // Same shape as the pre-bind check, but keyed on childid instead of
                            // uid.
                            if (okayResponse?.data?.childid != null) {
                                onSuccess.invoke(okayResponse.data!!)
                                return
                            }
                        }
                        // Unlike the pre-bind path, any reply carrying meta reports a reason,
                        // using the server's emsg or a fixed fallback text when emsg is null. Only
                        // a missing meta, including an unparsed reply, goes to onError.
                        val meta = okayResponse?.meta
                        if (meta != null) {
                            onFailedWidthReason.invoke(meta.emsg ?: "关联失败")
                        } else {
                            onError.invoke()
                        }
                    }
                })
        )
    }

}
