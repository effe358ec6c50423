/*
 * Builds a log message naming the state, such as "camera state:OPENED".
 */
package com.lorvavik.jx.ocr.view

internal class OcrCameraActivityStateClosure(private val value: CameraState) : () -> String {
    override fun invoke(): String {
        return "camera state:${value.name}"
    }
}
