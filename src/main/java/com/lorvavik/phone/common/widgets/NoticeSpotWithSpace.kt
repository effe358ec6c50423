/*
 * Draws a red dot inside a white disc whose band scales with the view size, centered on the
 * shorter side; both constructors build the same two paints.
 */
package com.lorvavik.phone.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

import kotlin.math.min

/**
 * 消息提示红点，外圈带白色边
 */
class NoticeSpotWithSpace : FrameLayout {
    private val redPaint: Paint
    private val whitePaint: Paint


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Needed for a FrameLayout's onDraw to run at all.
        setWillNotDraw(false)
        redPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        whitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        redPaint.color = Color.parseColor("#FFFF5F5F")
        redPaint.style = Paint.Style.FILL
        whitePaint.color = Color.WHITE
        whitePaint.style = Paint.Style.FILL
    }

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
        redPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        whitePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        redPaint.color = Color.parseColor("#FFFF5F5F")
        redPaint.style = Paint.Style.FILL
        whitePaint.color = Color.WHITE
        whitePaint.style = Paint.Style.FILL
    }


    override fun onDraw(canvas: Canvas) {
        val width = min(this.width, this.height).toFloat()
        // Translating to the center lets both circles be drawn at the origin.
        canvas.translate(this.width.toFloat() / 2, this.height.toFloat() / 2)
        canvas.drawCircle(0f, 0f, width / 2, whitePaint)
        // The red radius is width/5*4/2, which is 0.4 of the shorter side. A 20x20 view gives a
        // white radius of 10 and a red radius of 8, leaving a 2 px band.
        canvas.drawCircle(0f, 0f, width / 5 * 4 / 2, redPaint)
    }
}
