/*
 * Loads the detail for one item by posting the current user's ids with the item id and type, then
 * parses the reply into MMKItemDetailResp. The outcome goes to exactly one of the success or
 * failed callbacks. All loads share one cancel handle, so cancelRequest stops any load still in
 * flight.
 */
package com.lorvavik.jx.libmiddle.fragments.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.fragments.beans.MMKItemDetailResp
import org.json.JSONObject

object KItemDetailModel {
    /**
     * One handle is shared by every load, so cancelling also stops loads started by other callers.
     */
    private val cancelHandle_SubjectList = HttpRequester.CancelHandle()

    fun cancelRequest() {
        cancelHandle_SubjectList.cancel()
    }

    fun load(kId: String, kType: String,
             success: (data: MMKItemDetailResp.Data) ->Unit,
             failed: (msg: String?, code: Int?) ->Unit) {
        val params = HttpRequestParams()
        //从OkayUser单例中获取uid、token和studentId
        params.putParam("uid", OkayUser.getInstance().getUserId())
        params.putParam("token", OkayUser.getInstance().getToken())
        params.putParam("studentId", OkayUser.getInstance().getChildId())
        params.putParam("kId", kId)
        params.putParam("kType", kType)
        HttpRequester.postV2("sapi/content/radar_mirror/info", params, object : HttpRequester.RequestCallbackV2 {
            override fun onFailed(err: Throwable?) {
                //失败时不返回msg和ecode
                failed(null, null)
            }

            override fun onSuccess(response: JSONObject) {
                val resp = HttpResponseUtil.parseToBean(
                    response.toString(),
                    MMKItemDetailResp::class.java
                )
                //判断响应码是否正常
                if (HttpResponseUtil.responseCodeOK(resp)) {
                    if (null == resp.data) {
                        // A reply with an OK code but no data is reported exactly like a network
                        // failure, with no message and no code.
                        failed(null, null)
                    }else{
                        success(resp.data!!)
                    }
                } else {
                    //获取返回内容中的msg和code信息
                    val meta = HttpResponseUtil.parseMetaOnly(response)
                    // Only in this branch does the caller get the server's error message and code.
                    failed(meta.emsg, meta.ecode)
                }
            }

            // On cancellation neither callback runs, so the caller is never told.
            override fun onCancel() {

            }
        }, cancelHandle_SubjectList)
    }

    /**
     * Builds a fixed sample with 10 questions and a 20% error rate.
     */
    private fun testData(): MMKItemDetailResp.Data {
        val d = MMKItemDetailResp.Data()

        d.questionNumber = 10
        d.errorRate = "20%"

        return d
    }
}
