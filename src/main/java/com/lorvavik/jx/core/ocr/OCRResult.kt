/*
 * Carries one recognition outcome. The code and message are read from state, and isSuccessful is
 * true only when state equals the success pair, that is 0 with an empty message.
 */
package com.lorvavik.jx.core.ocr

import android.graphics.Bitmap

class OCRResult {
    /**
     * -1 means no id, and hasViewId tests exactly that.
     */
    var id = -1

    fun hasViewId(): Boolean {
        return id != -1
    }

    /**
     * pair<code,message>
     */
    var state: Pair<Int, String> = OCRError.E_SUCCESS

    fun isSuccessful(): Boolean = state == OCRError.E_SUCCESS

    val code: Int
        get() = state.first

    val message: String
        get() = state.second

    var qrKey: String? = null
    var autograph: String? = null
    var tempFilePath: String? = null
    var uploadUrl: String? = null
    var lid = -1
    var page = 0
    var totalPage = 0
    var taskId = -1

    var preBitmap: Bitmap? = null //预览图
    var answerStruct: Any? = null //结构化参数
}
