/*
 * Draws a camera framing overlay: a 3 by 3 grid of translucent white lines, a dashed border and
 * thick white corner brackets. onSizeChanged rebuilds the grid path and the two rectangles for the
 * new size. onDraw only strokes them with the paints set up once in init, so the grid appears only
 * after the first size change.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lorvavik.phone.common.utils.design.DesignPxScaleCore

class OcrCameraShadeLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {


    /**
     * Stroke widths, dash length and bracket arm length are each passed through
     * DesignPxScaleCore.getScaleWidthFloat once, at construction.
     */
    private val lineWidth = DesignPxScaleCore.getScaleWidthFloat(1f)
    private val dashWidth = DesignPxScaleCore.getScaleWidthFloat(2.5f)
    private val line2Width = DesignPxScaleCore.getScaleWidthFloat(2f)
    /**
     * Length of each arm of a corner bracket.
     */
    private val line2Len = DesignPxScaleCore.getScaleWidthFloat(20f)

    private val rectCount = 3; //格子分区数


    private var widthUnit = 0f
    private var heightUnit = 0f
    private val dashRect = RectF()
    private val line2Rect = RectF()

    private val path = Path()
    private val linePaint = Paint()
    private val dashPaint = Paint()
    private val line2Paint = Paint()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // With w 300 and rectCount 3, widthUnit is 100, so the vertical lines sit at x 100 and
        // 200.
        widthUnit = w.toFloat() / rectCount
        heightUnit = h.toFloat() / rectCount

        // Cleared first so a resize does not keep the lines from the old size.
        path.reset()

        // Runs rectCount - 1 times, giving only the inner lines; the dashed border supplies the
        // outer edges.
        for (i in 1 until rectCount) {

            val y = heightUnit * i
            val x = widthUnit * i

            path.moveTo(0f, y)
            path.lineTo(width.toFloat(), y)

            path.moveTo(x, 0f)
            path.lineTo(x, height.toFloat())
        }

        RectF(0f, 0f, w.toFloat(), h.toFloat()).apply {
            dashRect.set(this)
            line2Rect.set(this)
            // Inset by half the stroke so the centred border stroke lies inside the view.
            dashRect.inset(lineWidth / 2, lineWidth / 2)

            // Bracket offset is half the difference of the two stroke widths; widths 2 and 1 give
            // 0.5.
            val dWidth = line2Width / 2f - lineWidth / 2f
            line2Rect.inset(dWidth, dWidth)
        }


    }

    init {
        linePaint.apply {
            style = Paint.Style.STROKE
            // Translucent white for the grid lines.
            setARGB(0x66, 0xFF, 0xFF, 0xFF)
            strokeWidth = lineWidth
            isAntiAlias = true
        }

        dashPaint.apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#D8D8D8")
            strokeWidth = lineWidth
            // Dashes and gaps have equal lengths.
            pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashWidth), 0f)
        }

        line2Paint.apply {
            style = Paint.Style.STROKE
            setARGB(0xFF, 0xFF, 0xFF, 0xFF)
            strokeWidth = line2Width
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The grid is drawn first, so the border and brackets lie on top of it.
        canvas.drawPath(path, linePaint)
        canvas.drawRect(dashRect, dashPaint)

        //line
        canvas.drawLine(line2Rect.left, line2Rect.top, line2Rect.left + line2Len, line2Rect.top, line2Paint)
        canvas.drawLine(line2Rect.left, line2Rect.top, line2Rect.left, line2Rect.top + line2Len, line2Paint)

        // Top-right corner; each corner gets one horizontal and one vertical arm of line2Len
        // running inward from the corner point.
        canvas.drawLine(line2Rect.right, line2Rect.top, line2Rect.right, line2Rect.top + line2Len, line2Paint)
        canvas.drawLine(line2Rect.right, line2Rect.top, line2Rect.right - line2Len, line2Rect.top, line2Paint)

        // The bottom corners mirror the top ones, with their arms running up from
        // line2Rect.bottom.
        canvas.drawLine(line2Rect.left, line2Rect.bottom, line2Rect.left + line2Len, line2Rect.bottom, line2Paint)
        canvas.drawLine(line2Rect.left, line2Rect.bottom, line2Rect.left, line2Rect.bottom - line2Len, line2Paint)

        canvas.drawLine(line2Rect.right, line2Rect.bottom, line2Rect.right - line2Len, line2Rect.bottom, line2Paint)
        canvas.drawLine(line2Rect.right, line2Rect.bottom, line2Rect.right, line2Rect.bottom - line2Len, line2Paint)

    }

}
