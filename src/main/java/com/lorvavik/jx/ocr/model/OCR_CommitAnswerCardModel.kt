/*
 * Submits scanned answer-card pages in one POST: commit turns each OCRResult into a per-page JSON
 * entry, adds task fields from the first result plus the signed-in user's identity, and posts to
 * answerCardTaskCommit. Exactly one callback fires, with failed getting the server's ecode and
 * emsg, or -1 for a transport error.
 */
package com.lorvavik.jx.ocr.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.core.ocr.OCRResult
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.ocr.model.bean.OCR_CommitAnswerCardResponse
import org.json.JSONArray
import org.json.JSONObject

object OCR_CommitAnswerCardModel {

    fun commit(
        allResult: List<OCRResult>,
        success: () -> Unit,
        failed: (Int?, String) -> Unit,
        cancelHandle: HttpRequester.CancelHandle?
    ) {
        // first() throws NoSuchElementException on an empty list, so at least one page is
        // required; totalPage, taskId, lid and autograph come from this result only, so differing
        // values on later pages are ignored.
        val first = allResult.first()
        val totalPage: Int = first.totalPage
        val taskId: Int = first.taskId
        val lid: Int = first.lid
        val autograph = first.autograph

        val all = JSONArray()
        // Entries keep allResult's order rather than being sorted, so results for pages 2 then 1
        // are sent as paperIndex 2, 1.
        allResult.forEach {
            val page = it.page
            val uploadUrl = it.uploadUrl
            JSONObject().apply {
                put("paperIndex", page)
                put("paperSource", uploadUrl)
                put("questions", it.answerStruct)
            }.let { jsonObject ->
                all.put(jsonObject)
            }
        }

        HttpRequestParams().apply {
            putParam("all", all)
            putParam("autograph", autograph)
            putParam("uid", OkayUser.getInstance().userId)
            putParam("studentId", OkayUser.getInstance().childId)
            putParam("token", OkayUser.getInstance().token)
            putParam("pc", totalPage)
            putParam("talkid", taskId)
            putParam("taskDetailId", lid)
            putParam("uploadType", 2)
        }.let { requestParams ->
            HttpRequester.post(
                OCRUrls.answerCardTaskCommit,
                requestParams,
                object : HttpRequester.RequestCallback {
                    // -1 and a fixed message mark a transport failure, kept apart from server
                    // error codes.
                    override fun onFailed(err: Throwable?) {
                        failed(-1, "网络不给力")
                    }

                    override fun onSuccess(data: JSONObject) {
                        val bean = HttpResponseUtil.parseToBean<OCR_CommitAnswerCardResponse>(
                            data.toString(),
                            OCR_CommitAnswerCardResponse::class.java
                        )
                        if (HttpResponseUtil.responseCodeOK(bean)) {
                            success()
                        } else {
                            // A failed code check re-parses the raw reply for its meta block, so
                            // the server's own ecode and emsg reach the caller.
                            val metaOnly = HttpResponseUtil.parseMetaOnly(data)
                            val ecode = metaOnly.ecode
                            val emsg = metaOnly.emsg
                            failed(ecode, emsg)
                        }
                    }
                },
                cancelHandle
            )
        }
    }
}
