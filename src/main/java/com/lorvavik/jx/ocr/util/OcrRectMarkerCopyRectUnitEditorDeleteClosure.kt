/*
 * Singleton callback that leaves any unit passed to it unchanged.
 */
package com.lorvavik.jx.ocr.util

internal object OcrRectMarkerCopyRectUnitEditorDeleteClosure : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(newUnit: OcrRectMarker.CopyRectUnit) {
        //to do nothing.
    }
}
