/*
 * Draws a ring gauge: a faint full circle in colorBg, with a more opaque arc in colorProgress on
 * top. The arc starts at the top and sweeps clockwise by percent of a full turn. setInfo replaces
 * the colors, stroke width and fraction, then invalidates the view to trigger a redraw.
 */
package com.lorvavik.jx.module.parent.fragment.observatory.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lorvavik.ui.resouces.util.dp2px
import kotlin.math.min

class AccuracyRateCircle(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    private var percent = 0f

    private var colorBg = Color.parseColor("#9DA6BF")
    private var colorProgress = Color.parseColor("#999999")
    private var progressWidth = dp2px(5)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressRect = RectF()


    fun setInfo(
        colorBg: Int = this.colorBg,
        colorProgress: Int = this.colorProgress,
        percent: Float,
        progressWidth: Int = this.progressWidth
    ) {
        this.colorBg = colorBg
        this.colorProgress = colorProgress
        this.progressWidth = progressWidth
        this.percent = percent

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = colorBg
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = progressWidth.toFloat()
        // The ring fits the smaller side minus 2px, and the radius subtracts half the stroke so
        // the stroke stays inside. For example, a 100x80 view with a 10px stroke gives wh 78 and
        // radius 39-5=34.
        val wh = min(width, height) - 2
        val radius = wh / 2 - progressWidth / 2
        // Alpha is set after the color because setting the color also resets alpha. 255*0.19
        // truncates to 48.
        paint.alpha = (255f * 0.19).toInt()
        // Moving the origin to the center lets the circle and the arc rectangle be laid out
        // symmetrically around 0,0.
        canvas.translate(width / 2f, height / 2f)
        canvas.drawCircle(0f, 0f, radius.toFloat(), paint)
        paint.color = colorProgress
        progressRect.left = -wh / 2f + progressWidth / 2
        progressRect.top = -wh / 2f + progressWidth / 2
        progressRect.right = wh / 2f - progressWidth / 2
        progressRect.bottom = wh / 2f - progressWidth / 2
        // percent is a fraction, not 0-100: 0.25 sweeps 90 degrees. The start angle of -90 puts
        // the arc's beginning at twelve o'clock.
        val sweep = percent * 360f
        paint.alpha = (255f * 0.49).toInt()
        canvas.drawArc(progressRect, -90f, sweep, false, paint)
    }
}
