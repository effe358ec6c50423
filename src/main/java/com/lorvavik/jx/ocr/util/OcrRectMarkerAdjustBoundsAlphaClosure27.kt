/*
 * Moves the right and top edges of the captured RectF in place. A point on LEFT or RIGHT sets
 * right from its x, and a point on TOP or BOTTOM sets top from its y, so one call changes at most
 * one edge.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.PointF
import android.graphics.RectF
import com.lorvavik.jx.ocr.util.OcrRectMarker.Area

/**
 * 移动右边以及上边
 *
 * [nearestIntersectionPoint] 最近的交点
 *
 * [areaOnIntersectionRect] 交点所在的边
 */
internal class OcrRectMarkerAdjustBoundsAlphaClosure27(private val rectDst: RectF) : (PointF, Area) -> Unit {
  override fun invoke(
    nearestIntersectionPoint: PointF,
    areaOnIntersectionRect: Area
  ) {
    when (areaOnIntersectionRect) {
      Area.LEFT -> {
        // Right must stay strictly past left: with left 20, x 15 is ignored.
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
        // Top must stay above bottom: with bottom 90, y 30 sets top to 30, while y 95 is ignored.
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
