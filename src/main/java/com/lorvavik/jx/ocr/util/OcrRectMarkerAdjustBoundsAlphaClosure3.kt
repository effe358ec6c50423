/*
 * Moves the left edge of the captured RectF, in place, to the x of an intersection point on the
 * LEFT or RIGHT edge; other Area values change nothing.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.PointF
import android.graphics.RectF
import com.lorvavik.jx.ocr.util.OcrRectMarker.Area

/**
 * 移动左边
 *
 * [nearestIntersectionPoint] 最近的交点
 *
 * [areaOnIntersectionRect] 交点所在的边
 */
internal class OcrRectMarkerAdjustBoundsAlphaClosure3(private val rectDst: RectF) : (PointF, Area) -> Unit {
  override fun invoke(
    nearestIntersectionPoint: PointF,
    areaOnIntersectionRect: Area
  ) {
    when (areaOnIntersectionRect) {
      Area.LEFT -> {
        // The strict test keeps left before right: with right 100, x 60 sets left to 60, while x
        // 120 is ignored.
        nearestIntersectionPoint.x.takeIf {
          it < rectDst.right
        }?.let {
          rectDst.left = it
        }
      }
      Area.RIGHT -> {
        nearestIntersectionPoint.x.takeIf {
          it < rectDst.right
        }?.let {
          rectDst.left = it
        }
      }
      else -> Unit
    }
  }
}
