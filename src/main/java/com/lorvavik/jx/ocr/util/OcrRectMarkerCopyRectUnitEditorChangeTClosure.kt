/*
 * Calls adjustBounds in the editor marker's scope with the unit's rect, the TOP area and the
 * stored y only.
 */
package com.lorvavik.jx.ocr.util

internal class OcrRectMarkerCopyRectUnitEditorChangeTClosure(
    private val editor: OcrRectMarker.CopyRectUnitEditor,
    private val y: Float
) : (OcrRectMarker.CopyRectUnit) -> Unit {
    override fun invoke(newUnit: OcrRectMarker.CopyRectUnit) {
        with(editor.marker) {
            adjustBounds(newUnit.rect, OcrRectMarker.Area.TOP, y = y)
        }
    }
}
