/*
 * Calls adjustBounds in the editor marker's scope with the unit's rect, the BOTTOM area and the
 * stored y.
 */
package com.lorvavik.jx.ocr.util

internal class OcrRectMarkerCopyRectUnitEditorChangeBClosure(
    private val editor: OcrRectMarker.CopyRectUnitEditor,
    private val y: Float
) : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(newUnit: OcrRectMarker.CopyRectUnit) {
        with(editor.marker) {
            adjustBounds(newUnit.rect, OcrRectMarker.Area.BOTTOM, y = y)
        }
    }
}
