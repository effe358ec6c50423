/*
 * Lazily formats a CameraKit event for logging, so a null event prints as null.
 */
package com.lorvavik.jx.ocr.view

import com.wonderkiln.camerakit.CameraKitEvent

internal class OnEventLog(private val event: CameraKitEvent?) : () -> String {
    override fun invoke(): String {
        return "onEvent:$event"
    }
}
