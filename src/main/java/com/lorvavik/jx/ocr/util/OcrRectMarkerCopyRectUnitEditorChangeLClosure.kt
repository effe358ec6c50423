/*
 * Calls adjustBounds in the editor marker's scope with the unit's rect, the LEFT area and the
 * stored x only.
 */
package com.lorvavik.jx.ocr.util

internal class OcrRectMarkerCopyRectUnitEditorChangeLClosure(
    private val editor: OcrRectMarker.CopyRectUnitEditor,
    private val x: Float
) : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(newUnit: OcrRectMarker.CopyRectUnit) {
        with(editor.marker) {
            adjustBounds(newUnit.rect, OcrRectMarker.Area.LEFT, x = x)
        }
    }
}
