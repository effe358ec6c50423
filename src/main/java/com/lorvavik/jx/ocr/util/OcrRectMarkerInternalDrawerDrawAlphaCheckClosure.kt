package com.lorvavik.jx.ocr.util

import android.graphics.PointF

/**
 * Returns false when either coordinate is infinite or exactly zero, and true otherwise.
 */
internal object OcrRectMarkerInternalDrawerDrawAlphaCheckClosure : (PointF) -> Boolean {
    override fun invoke(p1: PointF): Boolean {
        return !(p1.x.isInfinite() || p1.y.isInfinite() || p1.x == 0F || p1.y == 0F)
    }

}
