/*
 * Fetches the items of one published homework: getHomeworkDetail posts publishId with the current
 * user's token, uid and studentId to the homeworkDetail path, parses the reply into
 * OCR_HomeworkDetailResponse and answers through exactly one of the two callbacks.
 */
package com.lorvavik.jx.ocr.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkDetailResponse
import org.json.JSONObject

object OCR_HomeworkDetailModel {

    fun getHomeworkDetail(
        publishId: String?,
        success: (ArrayList<OCR_HomeworkDetailResponse.Item>?) -> Unit,
        failed: (String?) -> Unit,
        cancelHandle: HttpRequester.CancelHandle?
    ) {
        HttpRequestParams().apply {
            putParam("token", OkayUser.getInstance().token)
            putParam("uid", OkayUser.getInstance().userId)
            putParam("studentId", OkayUser.getInstance().childId)
            putParam("publishId", publishId)
        }.let { requestParams ->
            HttpRequester.post(
                OCRUrls.homeworkDetail,
                requestParams,
                object : HttpRequester.RequestCallback {
                    override fun onFailed(err: Throwable?) {
                        // A transport failure passes null with no message, unlike the server
                        // rejection below, which passes the server's emsg.
                        failed(null)
                    }

                    override fun onSuccess(data: JSONObject) {
                        val bean = HttpResponseUtil.parseToBean<OCR_HomeworkDetailResponse>(
                            data.toString(),
                            OCR_HomeworkDetailResponse::class.java
                        )
                        if (HttpResponseUtil.responseCodeOK(bean)) {
                            // success can receive null when the reply lacks data or its list, so
                            // callers must handle null as well as an empty list.
                            success(bean.data?.list)
                        } else {
                            // The raw reply is parsed again for its meta block, as the error
                            // message is read from there rather than from the bean.
                            HttpResponseUtil.parseMetaOnly(data).let { meta ->
                                failed(meta.emsg)
                            }
                        }
                    }
                },
                cancelHandle
            )
        }
    }
}
