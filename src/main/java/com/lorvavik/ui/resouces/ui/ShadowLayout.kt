/*
 * Draws a blurred colored rectangle behind its children as a shadow. The extents given by XML
 * attributes or set become padding, so the children sit inside the shadow margin. onDraw fills the
 * inner rectangle with an OUTER BlurMaskFilter, so only the blur spreading outward from that
 * rectangle shows. Drawing uses a software layer while the shadow is enabled.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import com.lorvavik.ui.resouces.R

class ShadowLayout : FrameLayout {

    private var slLeft = 0f  // 左边阴影扩展
    private var slTop = 0f   // 上边
    private var slRight = 0f // 右边
    private var slBottom = 0f// 下边
    /**
     * ARGB color; its alpha byte is replaced by slAlpha when drawing.
     */
    private var slColor = 0 // 阴影颜色
    private var slAlpha = 1f // 阴影透明度
    private var slRadius = 0f // 阴影模糊度（半径）
    private var slChildOffset = 0f // 子布局向内偏移

    private var drawShadowEnabled = false

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Keyed by the radius text, so one filter is built for each distinct radius and then reused.
     */
    private val blurCache = HashMap<String, BlurMaskFilter>()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // FrameLayout skips onDraw by default; this turns it on.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        val a = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout)
        set(
            a.getDimension(R.styleable.ShadowLayout_sl_left, 0f),
            a.getDimension(R.styleable.ShadowLayout_sl_top, 0f),
            a.getDimension(R.styleable.ShadowLayout_sl_right, 0f),
            a.getDimension(R.styleable.ShadowLayout_sl_bottom, 0f),
            a.getColor(R.styleable.ShadowLayout_sl_color_start, 0),
            a.getFloat(R.styleable.ShadowLayout_sl_alpha, 1f),
            a.getDimension(R.styleable.ShadowLayout_sl_radius, 0f),
            a.getDimension(R.styleable.ShadowLayout_sl_child_in_offset, 0f)
        )
        a.recycle()

        drawShadowEnabled = true
    }

    /**
     * Named defaults let a caller change one value, such as set(slRadius = 8f), and keep the rest.
     */
    fun set(
        slLeft: Float = this.slLeft,
        slTop: Float = this.slTop,
        slRight: Float = this.slRight,
        slBottom: Float = this.slBottom,
        slColor: Int = this.slColor,
        slAlpha: Float = this.slAlpha,
        slRadius: Float = this.slRadius,
        slChildOffset: Float = this.slChildOffset
    ) {
        this.slLeft = slLeft
        this.slTop = slTop
        this.slRight = slRight
        this.slBottom = slBottom
        this.slColor = slColor
        this.slAlpha = slAlpha
        this.slRadius = slRadius
        this.slChildOffset = slChildOffset
        // Fractions are truncated: an extent of 4.7f gives 4 px of padding.
        this.setPadding(slLeft.toInt(), slTop.toInt(), slRight.toInt(), slBottom.toInt())
    }

    fun enableDrawShadow(enable: Boolean) {
        drawShadowEnabled = enable
        setLayerType(if (enable)  LAYER_TYPE_SOFTWARE else LAYER_TYPE_HARDWARE, null)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!drawShadowEnabled) {
            return
        }

        val blurKey = slRadius.toString()
        var blurFilter = blurCache[blurKey]
        if (blurFilter == null) {
            blurFilter = BlurMaskFilter(slRadius, BlurMaskFilter.Blur.OUTER)
            blurCache[blurKey] = blurFilter
        }
        paint.maskFilter = blurFilter

        // Insets the rectangle by the extents; for example, width 100 with left and right of 10
        // spans 10 to 90.
        var drawLeft = slLeft
        var drawTop = slTop
        var drawRight = width - slRight
        var drawBottom = height - slBottom

        // Moves the shadow rectangle further inward on each side that has an extent.
        if (slLeft > 0) drawLeft += slChildOffset
        if (slTop >= 0) drawTop += slChildOffset
        if (slRight > 0) drawRight -= slChildOffset
        if (slBottom > 0) drawBottom -= slChildOffset

        paint.color = slColor
        // For example, 0.5 gives 127.
        paint.alpha = (slAlpha * 255).toInt()

        canvas.drawRect(drawLeft, drawTop, drawRight, drawBottom, paint)
    }
}
