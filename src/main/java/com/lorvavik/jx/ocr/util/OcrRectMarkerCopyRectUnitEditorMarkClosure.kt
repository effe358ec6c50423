/*
 * Sets each given unit's marked flag to the one value fixed at construction.
 */
package com.lorvavik.jx.ocr.util

internal class OcrRectMarkerCopyRectUnitEditorMarkClosure(private val marked: Boolean) : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(unit: OcrRectMarker.CopyRectUnit) {
        unit.marked = marked
    }
}
