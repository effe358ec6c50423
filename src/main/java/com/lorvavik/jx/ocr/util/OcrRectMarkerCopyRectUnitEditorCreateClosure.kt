/*
 * Overwrites a unit's rect with the four stored edges, in left, top, right, bottom order.
 */
package com.lorvavik.jx.ocr.util

internal class OcrRectMarkerCopyRectUnitEditorCreateClosure(
    val left: Float, val top: Float, val right: Float, val bottom: Float
) : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(newUnit: OcrRectMarker.CopyRectUnit) {
        newUnit.rect.set(left, top, right, bottom)
    }
}
