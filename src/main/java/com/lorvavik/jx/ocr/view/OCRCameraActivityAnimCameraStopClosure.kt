/*
 * Runnable whose run does nothing, for places that need a Runnable but no work.
 */
package com.lorvavik.jx.ocr.view

internal object OCRCameraActivityAnimCameraStopClosure:Runnable {
    override fun run() {
        //ignore
    }
}
