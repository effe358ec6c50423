/*
 * Receives the final outcome of an OCR task: either an error code with its message, or a result.
 */
package com.lorvavik.jx.core.ocr

interface OCRListener {

    fun onError(code:Int, message:String)

    fun onSuccess(result: com.lorvavik.jx.core.ocr.OCRResult)
}
