/*
 * Supplies a fixed message saying a photo result is awaited.
 */
package com.lorvavik.jx.ocr.view

internal object OcrCameraActivityStartCameraClosure2 : () -> String {
    override fun invoke(): String {
        return "等待拍照结果中"
    }
}
