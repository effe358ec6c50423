package com.lorvavik.jx.ocr.util

import android.graphics.PointF
import android.graphics.RectF
import com.lorvavik.jx.ocr.util.OcrRectMarker.Area

/**
 * 移动左边以及下边
 *
 * [nearestIntersectionPoint] 最近的交点
 *
 * [areaOnIntersectionRect] 交点所在的边
 */
internal class OcrRectMarkerAdjustBoundsAlphaClosure32(private val rectDst: RectF) : (PointF, Area) -> Unit {
  /**
   * Moves the left and bottom edges of the captured RectF in place. A point on LEFT or RIGHT sets
   * left from its x, and a point on TOP or BOTTOM sets bottom from its y, so one call changes at
   * most one edge.
   */
  override fun invoke(
    nearestIntersectionPoint: PointF,
    areaOnIntersectionRect: Area
  ) {
    when (areaOnIntersectionRect) {
      Area.LEFT -> {
        // Left must stay strictly before right: with right 100, x 100 is ignored.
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
      Area.TOP -> {
        // Bottom must exceed top: with top 10, y 60 sets bottom to 60, while y 10 is ignored.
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
