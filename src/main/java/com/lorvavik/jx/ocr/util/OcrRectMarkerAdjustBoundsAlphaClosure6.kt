/*
 * Moves the top edge of the captured RectF, in place, to the y of an intersection point on the TOP
 * or BOTTOM edge; other Area values change nothing.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.PointF
import android.graphics.RectF
import com.lorvavik.jx.ocr.util.OcrRectMarker.Area

/**
 * 移动上边
 *
 * [nearestIntersectionPoint] 最近的交点
 *
 * [areaOnIntersectionRect] 交点所在的边
 */
internal class OcrRectMarkerAdjustBoundsAlphaClosure6(private val rectDst: RectF) : (PointF, Area) -> Unit {
  override fun invoke(
    nearestIntersectionPoint: PointF,
    areaOnIntersectionRect: Area
  ) {
    when (areaOnIntersectionRect) {
      Area.TOP -> {
        // The strict test keeps top above bottom: with bottom 90, y 40 sets top to 40, while y 90
        // is ignored.
        nearestIntersectionPoint.y.takeIf {
          it < rectDst.bottom
        }?.let {
          rectDst.top = it
        }
      }
      Area.BOTTOM -> {
        nearestIntersectionPoint.y.takeIf {
          it < rectDst.bottom
        }?.let {
          rectDst.top = it
        }
      }
      else -> Unit
    }
  }
}
