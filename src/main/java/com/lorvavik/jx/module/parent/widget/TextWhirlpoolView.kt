package com.lorvavik.jx.module.parent.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Words turning on a circle around the view's center, evenly spaced; an empty word leaves its
 * place on the circle free.
 */
class TextWhirlpoolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val texts = ArrayList<String>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textAlign = Paint.Align.CENTER
        textSize = 13 * resources.displayMetrics.scaledDensity
    }
    private var angle = 0f
    private var animator: ValueAnimator? = null

    fun start(textList: List<String>) {
        release()
        texts.addAll(textList)
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = TURN_DURATION
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                angle = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /** Stops turning; the words stay where they are. */
    fun stopTextAnim() {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator = null
    }

    /** Stops turning and clears the words. */
    fun release() {
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator = null
        texts.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (texts.isEmpty()) return
        val cx = width / 2f
        val cy = height / 2f
        val radius = min(cx, cy) - paint.textSize
        if (radius <= 0) return
        val step = 360f / texts.size
        texts.forEachIndexed { index, text ->
            if (text.isEmpty()) return@forEachIndexed
            val radians = Math.toRadians((angle + index * step).toDouble())
            val x = cx + radius * cos(radians).toFloat()
            val y = cy + radius * sin(radians).toFloat() - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, x, y, paint)
        }
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val TURN_DURATION = 12000L
    }
}
