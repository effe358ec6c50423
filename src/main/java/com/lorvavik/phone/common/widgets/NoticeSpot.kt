/*
 * Draws a red dot with a thin white rim, centered in the view and sized to its shorter side.
 */
package com.lorvavik.phone.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

import com.lorvavik.phone.common.utils.AndroidUtils

import kotlin.math.min

class NoticeSpot : FrameLayout {
    private val paint: Paint
    private val redColor = Color.parseColor("#FF5F5F")

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // A ViewGroup skips onDraw unless this flag is cleared, so both constructors call it.
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
    }

    constructor(context: Context) : super(context) {
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        val width = min(this.width, this.height)
        val ringWidth = AndroidUtils.dp2px(1f)
        canvas.translate(this.width.toFloat() / 2, this.height.toFloat() / 2)

        paint.color = Color.WHITE
        canvas.drawCircle(0f, 0f, width.toFloat() / 2, paint)
        paint.color = redColor
        // The red fill's radius is ringWidth smaller than the white one, leaving a white band. For
        // a 20x16 view the outer radius is 8, and with a ringWidth of 2 the red radius is 6.
        canvas.drawCircle(0f, 0f, width.toFloat() / 2 - ringWidth, paint)
    }

}
