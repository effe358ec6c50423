/*
 * Rejects a point whose x or y is infinite or exactly zero; NaN coordinates still pass.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.PointF

internal object OcrRectMarkerInternalDrawerDrawAlphaCheckClosure : (PointF) -> Boolean {
    override fun invoke(point: PointF): Boolean {
        return !(point.x.isInfinite() || point.y.isInfinite() || point.x == 0F || point.y == 0F)
    }

}
