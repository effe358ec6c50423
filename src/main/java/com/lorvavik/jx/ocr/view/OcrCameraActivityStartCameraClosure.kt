/*
 * Supplies a fixed message saying the camera is already open.
 */
package com.lorvavik.jx.ocr.view

internal object OcrCameraActivityStartCameraClosure : () -> String {
    override fun invoke(): String {
        return "相机已经打开"
    }
}
