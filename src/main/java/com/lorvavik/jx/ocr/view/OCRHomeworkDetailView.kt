/*
 * Receives homework detail load results; the item list and the error message may each be null.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkDetailResponse

interface OCRHomeworkDetailView {
    fun onSuccess(data: ArrayList<OCR_HomeworkDetailResponse.Item>?)

    fun onError(msg: String?)
}
