/*
 * Draws a filled red circle centred in the view, its diameter the smaller of width and height.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

class NoticeSpot : FrameLayout {
    private val paint: Paint

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // ViewGroups skip onDraw by default; clearing this flag lets the circle be drawn.
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.RED
        paint.style = Paint.Style.FILL
    }

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.RED
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        val size = Math.min(width, height)
        canvas.translate(width / 2f, height / 2f)
        // For a 20x30 view the canvas moves to (10,15) and the radius is 10.
        canvas.drawCircle(0f, 0f, size / 2f, paint)
    }
}
