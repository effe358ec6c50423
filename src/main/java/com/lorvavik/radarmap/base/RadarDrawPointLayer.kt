/*
 * Draws dots around the view's centre and reports where the dot with a given id lands. Each dot's
 * distance is ratio times a radius shrunk by the largest dot radius, so dots at ratio 1 stay
 * inside the view. getPositionInfo uses the same radius and angle functions as onDraw, so the
 * positions it returns match what is drawn.
 */
package com.lorvavik.radarmap.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * The level points of a radar map, each a dot of its level's colour ringed in ringColor, at ratio
 * of the radius on its angle (degrees clockwise from the top).
 */
class RadarDrawPointLayer(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * A ratio of 0 is the centre and 1 is the full radius; id is the key getPositionInfo looks up.
     */
    class DrawInfo(
        val id: String,
        val color: Int,
        val ringColor: Int,
        val pointRadius: Float,
        val ratio: Float,
        val angle: Float
    )

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val points = mutableListOf<DrawInfo>()

    fun reset() {
        points.clear()
        invalidate()
    }

    fun setDrawInfo(list: List<DrawInfo>) {
        points.clear()
        points.addAll(list)
        invalidate()
    }

    private fun radius(): Float {
        // A 200 by 300 view with largest pointRadius 10 gets a radius of 100 - 10 = 90; with no
        // points there is no inset.
        val inset = points.maxOfOrNull { it.pointRadius } ?: 0f
        return min(width, height) / 2f - inset
    }

    /**
     * Centre of the point with this id in this view's coordinates; null when there is none.
     */
    fun getPositionInfo(id: String): Point? {
        val info = points.firstOrNull { it.id == id } ?: return null
        val distance = radius() * info.ratio
        // onDraw draws from the translated centre, so the centre is added back here; toInt
        // truncates the result.
        return Point(
            (width / 2f + radarX(info.angle, distance)).toInt(),
            (height / 2f + radarY(info.angle, distance)).toInt()
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (points.isEmpty()) return
        val radius = radius()
        if (radius <= 0) return
        canvas.translate(width / 2f, height / 2f)
        for (info in points) {
            val x = radarX(info.angle, radius * info.ratio)
            val y = radarY(info.angle, radius * info.ratio)
            paint.style = Paint.Style.FILL
            paint.color = info.color
            canvas.drawCircle(x, y, info.pointRadius, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = info.pointRadius / 3f
            paint.color = info.ringColor
            // The ring is a third of the dot radius wide and centred half a stroke inside, so it
            // lies on the dot's rim: pointRadius 9 gives a 3 px stroke at radius 7.5, covering 6
            // to 9.
            canvas.drawCircle(x, y, info.pointRadius - paint.strokeWidth / 2f, paint)
        }
    }
}
