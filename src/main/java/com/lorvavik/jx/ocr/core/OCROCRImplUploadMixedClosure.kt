/*
 * Runs one mixed-submission job and gets an upload URL for bitmapOrigin. The URL comes either from
 * the owner's cached last upload or from owner.uploadPic using a fresh cache file named by the
 * current time. With that URL it calls owner.mixedCommit, then posts the result to the UI thread.
 * The owner's lastMixedBitmap and lastMixedBitmapUploadUrl pair is updated only after a successful
 * upload.
 */
package com.lorvavik.jx.ocr.core

import android.graphics.Bitmap

import com.lorvavik.jx.core.ocr.OCRListener
import com.lorvavik.jx.core.ocr.OCRResult

internal class OCROCRImplUploadMixedClosure(
    private val owner: OCR_OCRImpl,
    private val bitmapOrigin: Bitmap?,
    val listener: OCRListener,
    private val subjectId: String,
    private val subjectName: String
) : () -> Unit {

    override fun invoke() {
        val ocrResult = OCRResult()

        // Reuse the previous upload when the same bitmap is submitted again
        if (owner.lastMixedBitmap == bitmapOrigin
            && !owner.lastMixedBitmapUploadUrl.isNullOrEmpty()
        ) {
            ocrResult.uploadUrl = owner.lastMixedBitmapUploadUrl
        } else {
            ocrResult.preBitmap = bitmapOrigin
            val tempFile = owner.getCacheFile("mixed_temp_${System.currentTimeMillis()}.jpg")

            owner.uploadPic(tempFile, ocrResult)

            // The file is deleted on success and failure alike right after uploadPic returns, so
            // uploadPic must be done with it by then.
            tempFile.delete()
            if (!ocrResult.isSuccessful()) {
                owner.runOnUIThread(OCROCRImplUploadMixedClosure1x1(this, ocrResult))
                return
            } else {
                owner.lastMixedBitmap = bitmapOrigin
                owner.lastMixedBitmapUploadUrl = ocrResult.uploadUrl
            }
        }

        owner.mixedCommit(
            subjectId = subjectId,
            subjectName = subjectName,
            ocrResult = ocrResult
        )

        owner.runOnUIThread(OCROCRImplUploadMixedClosure1x2(this, ocrResult))
    }

}
