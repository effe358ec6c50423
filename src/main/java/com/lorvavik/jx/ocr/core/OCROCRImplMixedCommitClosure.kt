/*
 * HTTP callback that writes the outcome of a mixed commit request into a shared OCRResult's state
 * instead of returning it.
 */
package com.lorvavik.jx.ocr.core

import com.lorvavik.jx.core.http.HttpMeta
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.core.ocr.OCRError
import com.lorvavik.jx.core.ocr.OCRResult
import com.lorvavik.jx.ocr.model.bean.OCR_MixedCommitResponse
import org.json.JSONObject

/**
 * Description 综合作业提交回调
 *
 * @param ocrResult OCR结果
 */
class OCROCRImplMixedCommitClosure internal constructor(private val ocrResult: OCRResult) : HttpRequester.RequestCallback {
    override fun onSuccess(data: JSONObject) {
        // The body is parsed into OCR_MixedCommitResponse only to test its response code; on a
        // non-OK code, the meta block supplies the ecode and emsg pair stored as state.
        if (HttpResponseUtil.responseCodeOK(
                HttpResponseUtil.parseToBean<OCR_MixedCommitResponse>(
                    data.toString(), OCR_MixedCommitResponse::class.java
                )
            )
        ) {
            ocrResult.state = OCRError.E_SUCCESS
        } else {
            val meta: HttpMeta.Meta = HttpResponseUtil.parseMetaOnly(data)
            ocrResult.state = meta.ecode to meta.emsg
        }
    }

    override fun onFailed(err: Throwable?) {
        // Any transport failure maps to E_OTHER_ERROR, and err is not kept.
        ocrResult.state = OCRError.E_OTHER_ERROR
    }
}
