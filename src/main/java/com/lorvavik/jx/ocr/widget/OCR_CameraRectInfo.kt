/*
 * Holds the window rect that OCR_AnswerShadeLayout computes (start offsets, size, offsetY and view
 * size) and compares instances by value.
 */
package com.lorvavik.jx.ocr.widget

class OCR_CameraRectInfo {
    var startXWithParent = 0f
    var startYWithParent = 0f
    var offsetY = 0f
    var width = 0f
    var height = 0f
    var parentWidth = 0f
    var parentHeight = 0f

    /**
     * Equal hash codes return true at once; hashCode is not overridden here. Otherwise all seven
     * fields must match exactly.
     */
    override fun equals(other: Any?): Boolean = when {
        other == null              -> false
        other !is OCR_CameraRectInfo -> false
        other.hashCode() == hashCode() -> true
        else                  ->
            startXWithParent == other.startXWithParent &&
                startYWithParent == other.startYWithParent &&
                offsetY == other.offsetY &&
                width == other.width &&
                height == other.height &&
                parentWidth == other.parentWidth &&
                parentHeight == other.parentHeight


    }

}
