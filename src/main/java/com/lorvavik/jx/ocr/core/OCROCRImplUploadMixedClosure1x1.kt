/*
 * Runnable that passes the stored result's code and message to the mixed task's listener as an
 * error.
 */
package com.lorvavik.jx.ocr.core

import com.lorvavik.jx.core.ocr.OCRResult

/**
 * Description 综合作业错误操作
 *
 *
 */
internal class OCROCRImplUploadMixedClosure1x1(private val task: OCROCRImplUploadMixedClosure, private val ocrResult: OCRResult) :
    () -> Unit {
    override fun invoke() {
        task.listener.onError(ocrResult.code, ocrResult.message)
    }
}
