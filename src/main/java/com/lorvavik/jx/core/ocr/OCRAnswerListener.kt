/*
 * Adds answer-card callbacks to OCRListener: a stage notice before each task, an interrupt for a
 * page, and preview bitmap updates.
 */
package com.lorvavik.jx.core.ocr

import android.graphics.Bitmap

interface OCRAnswerListener : OCRListener {
    fun onPreDoTaskWithScanAnswerCard(taskCode: OCRConstants.AnswerTaskCode)

    fun onInterrupt(page: Int);

    fun onUpdatePicture(bitmap: Bitmap)
}
