/*
 * Runnable that reports the mixed task's result to its listener: onError with the result's code
 * and message on failure, otherwise onSuccess with the result.
 */
package com.lorvavik.jx.ocr.core

import com.lorvavik.jx.core.ocr.OCRResult

/**
 * Description 综合作业结果操作
 *
 *
 */
internal class OCROCRImplUploadMixedClosure1x2(private val task: OCROCRImplUploadMixedClosure, private val ocrResult: OCRResult) :
    () -> Unit {
    override fun invoke() {
        if (!ocrResult.isSuccessful()) {
            task.listener.onError(ocrResult.code, ocrResult.message)
        } else {
            task.listener.onSuccess(ocrResult)
        }
    }
}
