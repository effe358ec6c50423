/*
 * Moves the right and bottom edges of the captured RectF in place. A point on LEFT or RIGHT sets
 * right from its x, and a point on TOP or BOTTOM sets bottom from its y, so one call changes at
 * most one edge.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.PointF
import android.graphics.RectF
import com.lorvavik.jx.ocr.util.OcrRectMarker.Area

/**
 * 移动右边以及下边
 *
 * [nearestIntersectionPoint] 最近的交点
 *
 * [areaOnIntersectionRect] 交点所在的边
 */
internal class OcrRectMarkerAdjustBoundsAlphaClosure22(private val rectDst: RectF) : (PointF, Area) -> Unit {
  override fun invoke(
    nearestIntersectionPoint: PointF,
    areaOnIntersectionRect: Area
  ) {
    when (areaOnIntersectionRect) {
      Area.LEFT -> {
        // Right must stay strictly past left: with left 20, x 80 gives right 80, while x 20 is
        // ignored.
        nearestIntersectionPoint.x.takeIf {
          it > rectDst.left
        }?.let {
          rectDst.right = it
        }
      }
      Area.RIGHT -> {
        nearestIntersectionPoint.x.takeIf {
          it > rectDst.left
        }?.let {
          rectDst.right = it
        }
      }
      Area.TOP -> {
        // Bottom likewise must exceed top, so a y at or above top leaves the rect unchanged.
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
