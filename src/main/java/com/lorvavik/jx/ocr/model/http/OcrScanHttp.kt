/*
 * Sends a scanned image's URL to one of two OCR scan endpoints through httpDelegate.post and
 * passes the parsed response's data to caller callbacks. Both methods take the same path: build
 * the URL from baseHost plus an ocrUrls entry, use a fixed mock URL instead when isMock is set,
 * fill the request parameters in the builder lambda, then send success and failure to the given
 * lambdas. cancelHandle is passed through unchanged to the delegate.
 */
package com.lorvavik.jx.ocr.model.http

import com.lorvavik.jx.ocr.model.bean.OcrClapScanInfo
import com.lorvavik.jx.ocr.model.bean.OcrJKInstructionScanInfo
import com.lorvavik.jx.ocr.model.bean.OcrJkInterventionInstructionListResp
import com.lorvavik.phone.common.bridge.http.HttpCancel
import com.lorvavik.phone.common.bridge.http.httpDelegate
import com.lorvavik.phone.ocr.api.internal.baseHost
import com.lorvavik.phone.ocr.api.internal.isMock
import com.lorvavik.phone.ocr.api.internal.ocrUrls
import com.lorvavik.phone.ocr.bridge.BridgeHttpForMagicCamera

object OcrScanHttp {

    fun scanJKInstruction(
        imageUrl: String?,
        subjectIds :List<OcrJkInterventionInstructionListResp.Subject>?,
        cancelHandle: HttpCancel,
        success: (data: OcrJKInstructionScanInfo.Data?) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit
    ) {
        // The host-based address is computed even in mock mode, but isMock decides which URL is
        // used.
        val host = baseHost + ocrUrls.jkInstructionScan
        val jkInstructionScanUrl = if (isMock) {
            "http://mock.example/mockjsdata/427/sapi/content/teacher_instruct/submit"
        } else {
            host
        }
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrJKInstructionScanInfo::class.java,
            jkInstructionScanUrl,
            {
                // The subject objects are reduced to their ids and joined with commas, so subjects
                // with ids 3 and 7 give "3,7"; a null list puts null.
                it.put("subjectIds", subjectIds?.map {
                    it.subjectId
                }?.joinToString(","))
                it.put("url", imageUrl)
            },
            cancelHandle,
            {
                // A null response or a response without data still reaches success as null, so
                // callers must handle a missing result.
                success.invoke(it?.data)
            },
            { msg,code ->
                failed.invoke(msg,code)
                true
            }
        )
    }

    fun scanClap(
        imageUrl: String?,
        cancelHandle: HttpCancel,
        success: (data: OcrClapScanInfo.Data?) -> Unit,
        failed: (msg: String?, code: Int?) -> Unit
    ) {
        val host = baseHost + ocrUrls.clapScan
        val clapScanUrl = if (isMock) {
            "http://mock.example/mockjsdata/427/sapi/content/teacher_instruct/submit"
        } else {
            host
        }
        httpDelegate.post(
            BridgeHttpForMagicCamera,
            OcrClapScanInfo::class.java,
            clapScanUrl,
            {
                it.put("url", imageUrl)
            },
            cancelHandle,
            {
                success.invoke(it?.data)
            },
            { msg,code ->
                failed.invoke(msg,code)
                true
            }
        )
    }


}
