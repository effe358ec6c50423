/*
 * Calls adjustBounds in the editor marker's scope with the unit's rect, the RIGHT_BOTTOM area and
 * both stored x and y.
 */
package com.lorvavik.jx.ocr.util

internal class OcrRectMarkerCopyRectUnitEditorChangeRBClosure(
    private val editor: OcrRectMarker.CopyRectUnitEditor,
    private val x: Float,
    private val y: Float
) : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(newUnit: OcrRectMarker.CopyRectUnit) {
        with(editor.marker) {
            adjustBounds(newUnit.rect, OcrRectMarker.Area.RIGHT_BOTTOM, x, y)
        }
    }
}
