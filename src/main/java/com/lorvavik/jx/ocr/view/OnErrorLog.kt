/*
 * Lazily formats a CameraKit error for logging, so a null error prints as null.
 */
package com.lorvavik.jx.ocr.view

import com.wonderkiln.camerakit.CameraKitError

internal class OnErrorLog(private val error: CameraKitError?) : () -> String {
    override fun invoke(): String {
        return "onError:$error"
    }
}
