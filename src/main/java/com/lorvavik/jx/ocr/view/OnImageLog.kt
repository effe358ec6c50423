/*
 * Lazily formats a CameraKit image for logging, so a null image prints as null.
 */
package com.lorvavik.jx.ocr.view

import com.wonderkiln.camerakit.CameraKitImage

internal class OnImageLog(private val image: CameraKitImage?) : () -> String {
    override fun invoke(): String {
        return "onImage:$image"
    }
}
