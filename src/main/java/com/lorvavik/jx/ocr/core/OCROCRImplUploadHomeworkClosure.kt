/*
 * Uploads a homework photo and commits it under homeworkId on the calling thread, then reports to
 * the listener on the UI thread. The last uploaded bitmap and its URL are kept on ocr, so
 * resubmitting an equal bitmap skips the upload and reuses the URL.
 */
package com.lorvavik.jx.ocr.core

import android.graphics.Bitmap
import com.lorvavik.jx.core.ocr.OCRListener
import com.lorvavik.jx.core.ocr.OCRResult

/**
 * Description 上传作业任务
 *
 *
 * @param bitmapOrigin 原始图片
 * @param listener 拍照作业结果回调
 * @param homeworkId 作业编号
 */
internal class OCROCRImplUploadHomeworkClosure(
    private val ocr: OCR_OCRImpl,
    private val bitmapOrigin: Bitmap,
    private val listener: OCRListener,
    private val homeworkId: String?
) : () -> Unit {

    override fun invoke() {
        val result = OCRResult()
            // Reuse needs both an equal bitmap and a non-empty stored URL; otherwise the upload
            // path runs.
            if (ocr.lastHomeWorkBitmap == bitmapOrigin && !ocr.lastHomeWorkBitmapUploadUrl.isNullOrEmpty()) {
                result.uploadUrl = ocr.lastHomeWorkBitmapUploadUrl
                result.preBitmap = bitmapOrigin
            } else {
                // 上传图片
                result.preBitmap = bitmapOrigin
                val tempFile = ocr.getCacheFile("homework_temp_" + System.currentTimeMillis() + ".jpg")
                ocr.uploadPic(tempFile, result)
                // The temp file is deleted right after uploadPic, whether or not the upload
                // succeeded.
                tempFile.delete()

                if (!result.isSuccessful()) {
                    ocr.runOnUIThread {
                        listener.onError(result.code, result.message)
                    }
                    return
                }

                // The bitmap and URL are cached only after a successful upload, so a failed upload
                // never becomes a reuse candidate.
                ocr.lastHomeWorkBitmap = bitmapOrigin
                ocr.lastHomeWorkBitmapUploadUrl = result.uploadUrl
            }

            // 提交作业
            ocr.homeworkCommit(homeworkId, result)

            ocr.runOnUIThread {
                // 没有成功
                if (!result.isSuccessful()) {
                    listener.onError(result.code, result.message)
                } else {
                    listener.onSuccess(result)
                }
            }
    }
}
