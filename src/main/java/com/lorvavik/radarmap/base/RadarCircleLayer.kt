/*
 * Draws concentric circles centered in the view, each filled and then outlined, with radii scaled
 * to half the view's smaller side, once setDrawInfo has supplied a DrawInfo.
 */
package com.lorvavik.radarmap.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class RadarCircleLayer(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * radiusRatioArray gives each radius as a fraction of that half-size. circleColors is read at
     * the same index, so it needs at least as many entries.
     */
    class DrawInfo(
        val radiusRatioArray: FloatArray,
        val circleColors: IntArray,
        val circleStrokeColor: Int,
        val circleStrokeWidth: Float
    )

    private var drawInfo: DrawInfo? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setDrawInfo(info: DrawInfo) {
        this.drawInfo = info
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val info = this.drawInfo ?: return
        canvas.translate(width / 2f, height / 2f)
        val radarRadius = min(width, height) / 2f
        // Circles are painted in array order, so a later, smaller circle covers the middle of an
        // earlier one; ratios listed largest first give visible rings.
        info.radiusRatioArray.forEachIndexed { index, radiusRatio ->
            val radius = radarRadius * radiusRatio
            val circleColor = info.circleColors[index]
            paint.color = circleColor
            paint.style = Paint.Style.FILL
            canvas.drawCircle(0f, 0f, radius, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = info.circleStrokeWidth
            paint.color = info.circleStrokeColor
            // The stroke is inset by half its width so it stays inside the fill edge. Example: a
            // radius of 100 with a width of 4 strokes at 98, covering 96 to 100.
            canvas.drawCircle(0f, 0f, radius - paint.strokeWidth / 2f, paint)
        }
    }

}
