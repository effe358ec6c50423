/*
 * Moves the left and top edges of the captured RectF in place. A point on LEFT or RIGHT sets left
 * from its x, and a point on TOP or BOTTOM sets top from its y, so one call changes at most one
 * edge.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.PointF
import android.graphics.RectF
import com.lorvavik.jx.ocr.util.OcrRectMarker.Area

/**
 * 移动左边以及上边
 *
 * [nearestIntersectionPoint] 最近的交点
 *
 * [areaOnIntersectionRect] 交点所在的边
 */
internal class OcrRectMarkerAdjustBoundsAlphaClosure17(private val rectDst: RectF) : (PointF, Area) -> Unit {
  override fun invoke(
    nearestIntersectionPoint: PointF,
    areaOnIntersectionRect: Area
  ) {
    when (areaOnIntersectionRect) {
      Area.LEFT -> {
        // Left must stay strictly before right: with right 100, x 40 gives left 40, while x 100 is
        // ignored.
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
        // The same rule applies vertically: a y at or past bottom is skipped, so the rect never
        // flips.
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
