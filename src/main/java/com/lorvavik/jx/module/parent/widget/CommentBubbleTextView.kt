/*
 * Draws a badge shape behind its text: a filled circle when the text is one character, otherwise a
 * thick round-capped horizontal bar, both in the fixed paint color. Every setText resizes the
 * layout params to fit that shape. onDraw paints the shape before TextView draws the text over it.
 */
package com.lorvavik.jx.module.parent.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import com.lorvavik.ui.resouces.skin.SkinAbleTextView
import com.lorvavik.ui.resouces.util.dp2px

class CommentBubbleTextView : SkinAbleTextView {

    private val bubblePaint: Paint = Paint().apply {
        color = 0xFFDA5649.toInt()
        isAntiAlias = true
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun setHeight(pixels: Int) {
        super.setHeight(pixels)
    }

    override fun setWidth(pixels: Int) {
        super.setWidth(pixels)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        updateBubbleSize()
    }

    fun updateBubbleSize() {
        // TextView's constructor already calls setText before any layout params exist, so resizing
        // waits until params are set.
        if (context != null && layoutParams != null) {
            // Height is the text size rounded to whole pixels plus 5dp, e.g. 36.4px gives 36px
            // plus 5dp. One character gets an equal width, which gives the square that the circle
            // needs.
            val textViewHeight =
                (textSize + 0.5F).toInt()
            val layoutParams = layoutParams
            layoutParams.height = textViewHeight + dp2px(this, 5)
            if (length() == 1) {
                layoutParams.width = textViewHeight + dp2px(this, 5)
                setPadding(0, 0, 0, 0)
            } else {
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                val textViewPaddingHorizontal = dp2px(this, 5)
                setPadding(
                    textViewPaddingHorizontal,
                    0,
                    textViewPaddingHorizontal,
                    0
                )
            }
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
    }

    override fun onDraw(canvas: Canvas) {
        bubblePaint.textSize = textSize
        val fontMetricsInt: Paint.FontMetrics = bubblePaint.fontMetrics
        // This offset nudges the vertical center. With top -20, ascent -18, descent 5 and bottom 6
        // it is 2 - 1 = 1, so a 22px-high view centers the shape at 11 - 0.5 = 10.5.
        val baseline = fontMetricsInt.ascent - fontMetricsInt.top -
                (fontMetricsInt.bottom - fontMetricsInt.descent)
        val halfOfWidth = width / 2
        val halfOfHeight = height / 2 - baseline / 2
        if (length() == 1) {
            bubblePaint.style = Paint.Style.FILL
            canvas.drawCircle(
                halfOfWidth.toFloat(), halfOfHeight.toFloat(),
                halfOfWidth.toFloat(), bubblePaint
            )
        } else {
            bubblePaint.style = Paint.Style.STROKE
            bubblePaint.strokeCap = Paint.Cap.ROUND
            bubblePaint.strokeWidth = halfOfHeight * 2f
            canvas.save()
            canvas.translate(0f, halfOfHeight.toFloat())
            canvas.drawLine(
                0f, 0f,
                this.measuredWidth.toFloat(), 0f, bubblePaint
            )
            canvas.restore()
        }
        // The text is drawn last so it lands on top of the shape.
        super.onDraw(canvas)
    }


}
