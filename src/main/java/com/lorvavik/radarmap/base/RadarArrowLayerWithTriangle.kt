/*
 * Draws count spokes from the view's center, each capped by a filled triangle whose tip touches a
 * circle of half the view's smaller side. Nothing is drawn until setDrawInfo stores a DrawInfo;
 * each call to it invalidates the view.
 */
package com.lorvavik.radarmap.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class RadarArrowLayerWithTriangle(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * count is the number of spokes. Only triangleRect's width and height are read, as the
     * triangle's base width and its length along the spoke. A non-null dottedEffect dashes the
     * lines only.
     */
    class DrawInfo(
        val count: Int,
        val lineColor: Int,
        val lineWidth: Float,
        val triangleRect: RectF,
        val triangleColor: Int,
        val dottedEffect: DashPathEffect?
    )

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trianglePath = Path()

    private var drawInfo: DrawInfo? = null

    fun setDrawInfo(info: DrawInfo) {
        this.drawInfo = info
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val info = this.drawInfo ?: return
        // Moving the origin to the center lets every spoke be drawn straight up, with the canvas
        // rotated between spokes.
        canvas.translate(width / 2f, height / 2f)
        val radarRadius = min(width, height) / 2f
        // Example: a count of 4 gives a 90 degree step, with spokes placed clockwise from the top.
        val angleStep = 360f / info.count
        // Lines stop where the triangle base starts. Example: radius 100 and triangle height 12
        // give 88 px lines, with the base at y = -88 and the tip at -100.
        val lineLength = radarRadius - info.triangleRect.height()
        paint.strokeWidth = info.lineWidth
        paint.pathEffect = info.dottedEffect
        paint.style = Paint.Style.FILL
        setLayerType(if (info.dottedEffect == null) LAYER_TYPE_HARDWARE else LAYER_TYPE_SOFTWARE, null)
        repeat(info.count) {
            paint.color = info.lineColor
            paint.pathEffect = info.dottedEffect
            canvas.drawLine(0f, 0f, 0f, -lineLength, paint)

            trianglePath.reset()
            trianglePath.moveTo(-info.triangleRect.width() / 2f, -(radarRadius - info.triangleRect.height()))
            trianglePath.lineTo(info.triangleRect.width() / 2f, -(radarRadius - info.triangleRect.height()))
            trianglePath.lineTo(0f, -radarRadius)
            trianglePath.close()
            paint.color = info.triangleColor
            // The effect is cleared so the triangle fills solid; it is set again at the top of the
            // next iteration.
            paint.pathEffect = null
            canvas.drawPath(trianglePath, paint)
            // Rotations accumulate, so each spoke is turned one more step from the previous one.
            canvas.rotate(angleStep)
        }
    }

}
