/*
 * Draws a red dot inside a white ring, both centred, with the ring's outer diameter being the
 * smaller of width and height.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 指示红点
 *
 */
class NoticeSpotWithSpace : FrameLayout
{
    private val paint: Paint
    private val paint1: Paint

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Needed so this ViewGroup runs onDraw.
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.RED
        paint.style = Paint.Style.FILL
        paint1.color = Color.WHITE
        paint1.style = Paint.Style.FILL
    }

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.RED
        paint.style = Paint.Style.FILL
        paint1.color = Color.WHITE
        paint1.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        val size = Math.min(width, height)

        val bigSize = size.toFloat()
        // The red disc is four fifths of the full diameter; for size 20 the white circle has
        // radius 10 and the red one 8, leaving a 2-pixel white ring.
        val smallSize = bigSize / 5 * 4

        canvas.translate(width / 2f, height / 2f)
        canvas.drawCircle(0f, 0f, bigSize / 2f, paint1)
        // Drawn after the white circle so the red covers its centre.
        canvas.drawCircle(0f, 0f, smallSize / 2f, paint)
    }
}
