package com.lorvavik.jx.module.parent.player.floatwindow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The floating player's progress: a round-cornered bar filled to the progress (0 to 100) with the
 * talk's expert picture, round, at its start.
 */
class IconRoundCornerProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val icon = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#45C4D9") }
    private val rect = RectF()

    var progress = 0f
        private set

    init {
        setWillNotDraw(false)
        addView(icon)
    }

    /** Out-of-range values are held at 0 or 100. */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, MAX)
        invalidate()
    }

    /** Loads the picture at the url into the icon; a null url leaves it empty. */
    fun setIconImageResource(url: String?) {
        Glide.with(icon).load(url).apply(RequestOptions.circleCropTransform()).into(icon)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val size = bottom - top
        icon.layout(0, 0, size, size)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        if (progress > 0f) {
            rect.right = height + (width - height) * progress / MAX
            canvas.drawRoundRect(rect, radius, radius, progressPaint)
        }
        super.onDraw(canvas)
    }

    private companion object {
        const val MAX = 100f
    }
}
