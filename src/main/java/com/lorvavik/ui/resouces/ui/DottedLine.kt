/*
 * Draws a horizontal dashed line in a color taken either from a skin key or from a plain color
 * attribute. The constructor resolves the color once. onMeasure forces a one-density-pixel height
 * when the height is not exact. onDraw strokes with a width equal to the view height, using 4dp
 * dashes and 4dp gaps.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinResource

/**
 * @ClassName DottedLine
 * @Description 虚线 只支持横向
 */
class DottedLine : View {

    /**
     * Kotlin runs the property initializers, including color = 0, before this body, so the
     * setColor call made here is not overwritten.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DottedLine)
        val lineColor = typedArray.getColor(
            R.styleable.DottedLine_d_line_color,
            0
        )
        // A non-null d_line_color_key wins over d_line_color; with neither set the color stays 0,
        // which is fully transparent.
        typedArray.getString(R.styleable.DottedLine_d_line_color_key).apply {
            if (this == null) {
                setColor(lineColor)
            } else {
                setColor(SkinResource.getColor(this))
            }
        }
        typedArray.recycle()
    }

    fun setColor(@ColorInt color: Int) {
        this.color = color
        invalidate()
    }

    private var color = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // With density 3.0 a wrap_content height becomes exactly 3px; toInt truncates, so density
        // 2.75 gives 2px.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    resources.displayMetrics.density.toInt(),
                    MeasureSpec.EXACTLY
                )
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = height.toFloat();
        paint.color = color
        paint.pathEffect = DashPathEffect(
            floatArrayOf(
                4 * resources.displayMetrics.density,
                4 * resources.displayMetrics.density
            ), 0f
        )
        path.reset();
        path.moveTo(0f, 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        canvas.drawPath(path, paint)
    }
}
