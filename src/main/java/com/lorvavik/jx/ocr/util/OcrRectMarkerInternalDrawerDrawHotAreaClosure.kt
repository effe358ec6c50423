/*
 * Draws short corner brackets for a rectangle, one horizontal and one vertical stroke of
 * hotAreaLength per corner. The drawer's shared drawRect serves as scratch space and is
 * overwritten on every call.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

internal class OcrRectMarkerInternalDrawerDrawHotAreaClosure(
    private val drawer: OcrRectMarker.InternalDrawer,
    private val rect: RectF,
    private val canvas: Canvas,
    private val hotAreaLength: Float
) : (Paint) -> Unit {
    override fun invoke(paint: Paint) {
        // Copying into drawRect first means the inset below leaves the caller's rect untouched.
        drawer.drawRect.set(rect)
        //内缩半个笔画宽度，使线条落在矩形内。
        val halfSW = paint.strokeWidth / 2
        drawer.drawRect.inset(halfSW, halfSW)

        // These are the inset edges; e.g. left 10 with stroke width 4 gives halfSW 2 and left 12,
        // so a stroke centred on 12 reaches back to 10.
        val left = drawer.drawRect.left
        val top = drawer.drawRect.top
        val right = drawer.drawRect.right
        val bottom = drawer.drawRect.bottom

        //在四个角绘制短线。
        //左上角。
        canvas.drawLine(left - halfSW, top, left + hotAreaLength, top, paint)
        // Each stroke starts halfSW outside the inset edge so it extends to the original rect edge
        // where the two strokes of a corner meet.
        canvas.drawLine(left, top - halfSW, left, top + hotAreaLength, paint)

        //右上角。
        canvas.drawLine(right + halfSW, top, right - hotAreaLength, top, paint)
        canvas.drawLine(right, top - halfSW, right, top + hotAreaLength, paint)

        //左下角。
        canvas.drawLine(left - halfSW, bottom, left + hotAreaLength, bottom, paint)
        // Bottom corners run their vertical strokes upward from bottom, mirroring the top corners.
        canvas.drawLine(left, bottom + halfSW, left, bottom - hotAreaLength, paint)

        //右下角。
        canvas.drawLine(right + halfSW, bottom, right - hotAreaLength, bottom, paint)
        canvas.drawLine(right, bottom + halfSW, right, bottom - hotAreaLength, paint)
    }
}
