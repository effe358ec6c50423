/*
 * Fetches three kinds of OCR submission history, card, exam and homework, one page per call. Each
 * method builds request params from the signed-in OkayUser plus a paging cursor and posts to its
 * own path through HttpRequester. It parses the JSON reply into a response bean and reports either
 * the item list through success or a message through failed. A transport error always yields
 * failed(null), and cancelHandle is passed through so callers can cancel.
 */
package com.lorvavik.jx.ocr.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.ocr.model.bean.OCRCardCommitHistoryResponse
import com.lorvavik.jx.ocr.model.bean.OCRExamCommitHistoryResponse
import com.lorvavik.jx.ocr.model.bean.OCRHomeworkCommitHistoryResponse

import org.json.JSONObject

object OCRCommitHistoryModel {

    /**
     * lastID is the cursor from the previous page and may be null, and the page size is fixed at
     * 20.
     */
    fun getCardCommitHistory(
        page: Int,
        lastID: Long?,
        success: (data: List<OCRCardCommitHistoryResponse.HistoryItem>?) -> Unit,
        failed: (msg: String?) -> Unit,
        cancelHandle: HttpRequester.CancelHandle? = null
    ) {
        val requestParam = HttpRequestParams().apply {
            putParam("token", OkayUser.getInstance().token)
            putParam("uid", OkayUser.getInstance().userId)

            putParam("lastId", lastID)
            putParam("pageNo", page)
            putParam("pagesize", 20)
            // uid is put a second time with the same value as above.
            putParam("uid", OkayUser.getInstance().userId)
            putParam("studentId", OkayUser.getInstance().childId)
        }

        val path = "sapi/plusapi/ocr/talk_list"
        val requestCallback = object : HttpRequester.RequestCallback {
            override fun onSuccess(data: JSONObject) {
                val historyBean = HttpResponseUtil.parseToBean(
                    data.toString(),
                    OCRCardCommitHistoryResponse::class.java
                )
                // On a non-OK code the message comes from a meta-only parse of the raw JSON, not
                // from the bean.
                if (HttpResponseUtil.responseCodeOK(historyBean)) success(historyBean.data)
                else {
                    val metaBean = HttpResponseUtil.parseMetaOnly(data)
                    failed(metaBean.emsg)
                }
            }

            override fun onFailed(err: Throwable?) {
                failed(null)
            }

        }
        HttpRequester.post(path, requestParam, requestCallback, cancelHandle)
    }

    fun getExamCommitHistory(
        page: Int,
        lastID: Long?,
        success: (data: List<OCRExamCommitHistoryResponse.Item>?) -> Unit,
        failed: (msg: String?) -> Unit,
        cancelHandle: HttpRequester.CancelHandle? = null
    ) {
        val requestParam = HttpRequestParams().apply {
            putParam("token", OkayUser.getInstance().token)
            putParam("uid", OkayUser.getInstance().userId)
            // The exam list sends the cursor as offset, passing null as is, and the size key as
            // pageSize, unlike the card list's lastId and pagesize.
            putParam("offset", lastID)
            putParam("pageNo", page)
            putParam("pageSize", 20)
        }

        val path = "sapi/plusapi/ocr/topicset_list"
        val requestCallback = object : HttpRequester.RequestCallback {
            override fun onSuccess(data: JSONObject) {
                val historyBean = HttpResponseUtil.parseToBean(
                    data.toString(),
                    OCRExamCommitHistoryResponse::class.java
                )
                // The list sits under data.list, so a null data gives success(null), and here the
                // error text is read from the bean's own meta.
                if (HttpResponseUtil.responseCodeOK(historyBean)) success(historyBean.data?.list)
                else failed(historyBean?.meta?.emsg)
            }

            override fun onFailed(err: Throwable?) {
                failed(null)
            }

        }
        HttpRequester.post(path, requestParam, requestCallback, cancelHandle)
    }

    fun getHomeworkCommitHistory(
        page: Int,
        lastID: Long?,
        success: (data: List<OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem>?) -> Unit,
        failed: (msg: String?) -> Unit,
        cancelHandle: HttpRequester.CancelHandle? = null
    ) {
        val requestParam = HttpRequestParams().apply {
            putParam("token", OkayUser.getInstance().token)
            putParam("uid", OkayUser.getInstance().userId)
            // A null cursor becomes the string "0", so the first page sends offset 0, and this
            // request sends no page size.
            putParam("offset", lastID ?: "0")
            putParam("pageNo", page)
            putParam("studentId", OkayUser.getInstance().childId)
        }

        val path = "sapi/student/correction_paper/historywork_list"
        val requestCallback = object : HttpRequester.RequestCallback {
            override fun onSuccess(data: JSONObject) {
                val historyBean = HttpResponseUtil.parseToBean(
                    data.toString(),
                    OCRHomeworkCommitHistoryResponse::class.java
                )
                if (HttpResponseUtil.responseCodeOK(historyBean)) success(historyBean.data.list)
                else {
                    val metaBean = HttpResponseUtil.parseMetaOnly(data)
                    failed(metaBean.emsg)
                }
            }

            override fun onFailed(err: Throwable?) {
                failed(null)
            }

        }
        HttpRequester.post(path, requestParam, requestCallback, cancelHandle)
    }

}
