/*
 * Fills the polygon that joins the points in list order, each placed by ratio and angle, then
 * optionally strokes each edge. The radius is shrunk by the larger of the biggest point radius and
 * the outline width. radarX and radarY, shared with RadarDrawPointLayer, turn an angle measured
 * clockwise from the top into canvas offsets.
 */
package com.lorvavik.radarmap.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The filled area of a radar map: the polygon through its points, each at ratio of the radius on
 * its angle (degrees clockwise from the top), outlined by outlineWidth.
 */
class RadarScopeLayer(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    class PointInfo(val ratio: Float, val angle: Float, val color: Int, val pointRadius: Float)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val points = mutableListOf<PointInfo>()
    private var outlineWidth = 0f
    private var scopeColor = 0
    private var scopeBorderColor: Int? = null

    fun reset() {
        points.clear()
        invalidate()
    }

    /**
     * With no border colour, each edge takes the colour of the point it starts from.
     */
    fun setDrawInfo(list: List<PointInfo>, outlineWidth: Float, scopeColor: Int, scopeBorderColor: Int?) {
        points.clear()
        points.addAll(list)
        this.outlineWidth = outlineWidth
        this.scopeColor = scopeColor
        this.scopeBorderColor = scopeBorderColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Fewer than three points make no area, so nothing is drawn.
        if (points.size < 3) return
        val inset = points.maxOf { maxOf(it.pointRadius, outlineWidth) }
        val radius = min(width, height) / 2f - inset
        if (radius <= 0) return
        canvas.translate(width / 2f, height / 2f)
        val xs = points.map { radarX(it.angle, radius * it.ratio) }
        val ys = points.map { radarY(it.angle, radius * it.ratio) }

        path.reset()
        // Points are joined in list order, not sorted by angle, so the caller's order shapes the
        // polygon.
        path.moveTo(xs[0], ys[0])
        for (i in 1 until points.size) {
            path.lineTo(xs[i], ys[i])
        }
        path.close()
        paint.style = Paint.Style.FILL
        paint.color = scopeColor
        canvas.drawPath(path, paint)

        // The fill is always drawn; a zero or negative outline width skips only the edges.
        if (outlineWidth <= 0f) return
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = outlineWidth
        for (i in points.indices) {
            // Wrapping to index 0 makes the last edge close the polygon.
            val next = (i + 1) % points.size
            paint.color = scopeBorderColor ?: points[i].color
            canvas.drawLine(xs[i], ys[i], xs[next], ys[next], paint)
        }
    }
}

/**
 * Angle 0 maps to (0, -distance), straight up since canvas Y grows downward; angle 90 maps to
 * (distance, 0), to the right.
 */
internal fun radarX(angle: Float, distance: Float): Float =
    (distance * sin(Math.toRadians(angle.toDouble()))).toFloat()

internal fun radarY(angle: Float, distance: Float): Float =
    (-distance * cos(Math.toRadians(angle.toDouble()))).toFloat()
