/*
 * Builds request URLs for three lookups (a page of records, an analysis result and a detail
 * record) and posts each as a parameter map through httpDelegate, which parses the response into
 * the given response class. Each URL is baseHost plus a path from ocrUrls, unless isMock is set.
 * Success callbacks get the parsed response's data field and failure callbacks get the message and
 * code. The three functions share no state of their own, only the imported baseHost, ocrUrls and
 * isMock values.
 */
package com.lorvavik.jx.ocr.model.http

import com.lorvavik.jx.ocr.model.bean.JkDetailData
import com.lorvavik.jx.ocr.model.bean.OcrJkAnalyseResultResp
import com.lorvavik.jx.ocr.model.bean.OcrJkDetailResp
import com.lorvavik.jx.ocr.model.bean.OcrJkRecordResp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.ocr.api.internal.baseHost
import com.lorvavik.phone.ocr.api.internal.ocrUrls
import com.lorvavik.phone.ocr.api.internal.isMock
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera

/**
 * Every request goes through httpDelegate.post with BridgeHttpForMagicCamera; cancelHandle is
 * passed through so the caller can cancel it.
 */
object OcrJkHttp {

    //巨匠批改记录
    fun fetchList(
        pageNo: Int,
        cancelHandle: HttpCancel,
        success: (OcrJkRecordResp.Data?) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit,
    ) {
        // When isMock is true, the joined URL is dropped in favour of a fixed alternate endpoint;
        // otherwise it passes through unchanged.
        val url = "${baseHost}${ocrUrls.jkRecordUrl}".let {
            if (isMock) {
                "http://mock-server.example/mockjsdata/427/sapi/content/teacher_instruct/history_list"
            } else {
                it
            }
        }
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrJkRecordResp::class.java,
            url,
            {
                // Only pageNo goes into the request map here; no page size is sent.
                it.put("pageNo", pageNo)
            },
            cancelHandle,
            { success.invoke(it?.data) },
            { msg, code ->
                failed.invoke(msg, code)
                // The failure lambda forwards to failed and then returns true; the other two
                // functions end their failure lambdas the same way.
                true
            }
        )
    }

    //获取对应题目批改状态
    fun fetchAnalyseResult(
        instructId: Long?,
        photoId: Long?,
        cancelHandle: HttpCancel,
        success: (OcrJkAnalyseResultResp.Data) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit,
    ) {
        val url = "${baseHost}${ocrUrls.jkAnalysisResultUrl}".let {
            if (isMock) {
                "http://mock-server.example/mockjsdata/427/sapi/content/teacher_instruct/photo"
            } else {
                it
            }
        }
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrJkAnalyseResultResp::class.java,
            url,
            {
                // The page is fixed at 1 with size 100, so a single call asks for at most the
                // first 100 entries.
                it.put("pageNo", 1)
                it.put("pageSize", 100)
                // instructId and photoId are nullable and go into the map as given, null included.
                it.put("instructId", instructId)
                it.put("photoId", photoId)
            },
            cancelHandle,
            { success.invoke(it!!.data) },
            { msg, code ->
                failed.invoke(msg, code)
                true
            }
        )
    }

    //获取巨匠详情
    fun fetchDetail(
        instructId: Long,
        cancelHandle: HttpCancel,
        success: (JkDetailData?) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit,
    ) {
        val url = "${baseHost}${ocrUrls.jkDetailUrl}".let {
            if (isMock) {
                "http://mock-server.example/mockjsdata/427/sapi/content/teacher_instruct/detail"
            } else {
                it
            }
        }
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrJkDetailResp::class.java,
            url,
            {
                // Here instructId is non-null, unlike the nullable one in fetchAnalyseResult.
                it.put("instructId", instructId)
            },
            cancelHandle,
            { success.invoke(it?.data) },
            { msg, code ->
                failed.invoke(msg, code)
                true
            }
        )
    }

}
