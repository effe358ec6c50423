/*
 * Status callback taking an optional message and code, acting on neither.
 */
package com.lorvavik.jx.ocr.view

/**
 * 检查教空状态回调
 */
internal object OcrCameraActivityCheckJkEntryStatusClosure2 : (String?, Int?) -> Unit {
    override fun invoke(msg: String?, code: Int?) {

    }
}
