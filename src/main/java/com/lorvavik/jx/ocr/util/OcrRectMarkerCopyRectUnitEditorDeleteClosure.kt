package com.lorvavik.jx.ocr.util

/**
 * Leaves the unit untouched when it is handed a unit to delete.
 */
internal object OcrRectMarkerCopyRectUnitEditorDeleteClosure : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(p1: OcrRectMarker.CopyRectUnit) {
        //to do nothing.
    }
}
