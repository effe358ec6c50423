/*
 * Loads one page of the student's homework list by posting paging fields and the current user's
 * token, uid and studentId to the homeworkList path, then reports the parsed items or the server's
 * error message through exactly one of the two callbacks.
 */
package com.lorvavik.jx.ocr.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkResponse
import org.json.JSONObject

object OCR_HomeworkModel {

    fun getHomeworkList(
        page: Int,
        lastID: Long?,
        success: (List<OCR_HomeworkResponse.Item>?) -> Unit,
        failed: (String?) -> Unit,
        cancelHandle: HttpRequester.CancelHandle?
    ) {
        HttpRequestParams().apply {
            putParam("token", OkayUser.getInstance().token)
            // lastID may be null and is sent as given, next to the pageNo paging field.
            putParam("lastId", lastID)
            putParam("pageNo", page)
            // Page size is fixed at 20 for every request; callers cannot change it.
            putParam("pageSize", 20)
            putParam("uid", OkayUser.getInstance().userId)
            putParam("studentId", OkayUser.getInstance().childId)
        }.let { requestParams ->
            HttpRequester.post(
                OCRUrls.homeworkList,
                requestParams,
                object : HttpRequester.RequestCallback {
                    override fun onFailed(err: Throwable?) {
                        // Transport failures pass null, while server rejections pass the meta
                        // emsg.
                        failed(null)
                    }

                    override fun onSuccess(data: JSONObject) {
                        val bean = HttpResponseUtil.parseToBean<OCR_HomeworkResponse>(
                            data.toString(),
                            OCR_HomeworkResponse::class.java
                        )
                        if (HttpResponseUtil.responseCodeOK(bean)) {
                            // The list may be null when the reply has no data or list.
                            success(bean.data?.list)
                        } else {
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
