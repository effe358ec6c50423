/*
 * Moves the bottom edge of the captured RectF, in place, to the y of an intersection point lying
 * on the top or bottom edge; other Area values change nothing.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.PointF
import android.graphics.RectF
import com.lorvavik.jx.ocr.util.OcrRectMarker.Area

/**
 * 移动下边
 *
 * [nearestIntersectionPoint] 最近的交点
 *
 * [areaOnIntersectionRect] 交点所在的边
 */
internal class OcrRectMarkerAdjustBoundsAlphaClosure12(private val rectDst: RectF) : (PointF, Area) -> Unit {
  override fun invoke(
    nearestIntersectionPoint: PointF,
    areaOnIntersectionRect: Area
  ) {
    when (areaOnIntersectionRect) {
      Area.TOP -> {
        // The strict test keeps bottom below top: with top 10, y 30 sets bottom to 30, while y 10
        // or 5 is ignored.
        nearestIntersectionPoint.y.takeIf {
          it > rectDst.top
        }?.let {
          rectDst.bottom = it
        }
      }
      Area.BOTTOM -> {
        nearestIntersectionPoint.y.takeIf {
          it > rectDst.top
        }?.let {
          rectDst.bottom = it
        }
      }
      else -> Unit
    }
  }
}
