/*
 * Draws an ImageView's bitmap with rounded corners and an optional stroke. onDraw reads
 * ImageView's private draw matrix, applies padding and that matrix to the canvas, and then gives
 * the drawable a proxy Canvas. The proxy masks the bitmap to a round rect in an offscreen bitmap,
 * copies the result to the real canvas and strokes an inset outline.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView

class OCR_RoundImageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ImageView(context, attrs, defStyleAttr) {

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // super.onDraw is not called, so this method does all of the view's drawing; with no
        // drawable, nothing is drawn.
        val drawable = this.drawable
        if (drawable == null) {
            return
        }
        if (drawable !is BitmapDrawable) {
            throw  IllegalArgumentException("仅支持BitmapDrawable")
        }
        if (drawable.intrinsicWidth == 0 || drawable.intrinsicHeight == 0) {
            return
        }

        // Sets the shared strokePaint from strokeColor and strokeWidth on every draw, so its
        // initial white colour and width 10 are overwritten; null means no stroke.
        val strokePaint = if (isDrawStroke) {
            this.strokePaint.color = strokeColor
            this.strokePaint.strokeWidth = strokeWidth
            this.strokePaint
        } else {
            null
        }

        // The private field must be made accessible before get; null means ImageView has no draw
        // matrix.
        mDrawMatrixField.isAccessible = true
        val drawMatrix = mDrawMatrixField.get(this) as? Matrix

        // 没有绘制矩阵和内边距时直接绘制
        if (drawMatrix == null && paddingTop == 0 && paddingLeft == 0) {
            drawable.draw(
                BitmapDrawableCanvasProxy(
                    canvas,
                    radius,
                    strokePaint
                )
            )
        } else {
            // Captured before save so that restoreToCount also undoes any saves the drawable makes
            // through the proxy.
            val saveCount = canvas.saveCount
            canvas.save()

            if (this.cropToPadding) {
                val scrollX = this.scrollX
                val scrollY = this.scrollY
                // The right edge is the width minus right padding: a width of 200 with
                // paddingRight 8 at scrollX 0 gives 192.
                canvas.clipRect(
                    scrollX + paddingLeft, scrollY + paddingTop,
                    scrollX + right - left - paddingRight,
                    scrollY + bottom - top - paddingBottom
                )
            }

            canvas.translate((0 + paddingLeft).toFloat(), (0 + paddingTop).toFloat())

            if (drawMatrix != null) {
                canvas.concat(drawMatrix)
            }

            drawable.draw(
                BitmapDrawableCanvasProxy(
                    canvas,
                    radius,
                    strokePaint
                )
            )

            canvas.restoreToCount(saveCount)
        }

    }

    // 代理Canvas，把位图裁剪成圆角后再绘制到真实的Canvas上
    private class BitmapDrawableCanvasProxy(
        private val canvas: Canvas,
        val radius: Float,
        val strokePaint: Paint?
    ) : Canvas() {

        /**
         * Half the stroke width, or zero without a stroke. For example, strokeWidth 4 gives 2, so
         * with radius 10 the mask corners use radius 12.
         */
        private var lineOffset = 0f
        init {
            strokePaint?.let {
                lineOffset = strokePaint.strokeWidth / 2f
            }
        }

        /**
         * Fills a round rect with the drawable's paint in a new ARGB_8888 bitmap the size of dst.
         * It then draws the bitmap with SRC_IN so only pixels inside that shape remain. The
         * xfermode is cleared afterwards so the drawable's paint is left without it.
         */
        override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
            paint ?: return
            val cacheBitmap = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888)
            val cacheCanvas = Canvas(cacheBitmap)
            val rect = RectF(dst)
            cacheCanvas.drawRoundRect(rect, radius + lineOffset, radius + lineOffset, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            cacheCanvas.drawBitmap(bitmap, null, dst, paint)
            paint.xfermode = null
            canvas.drawBitmap(cacheBitmap, 0f, 0f, null)
            drawStroke(dst)
        }

        /**
         * The stroke is centred on its path, so insetting by half its width puts the outer edge on
         * dst's edge.
         */
        private fun drawStroke(dst: Rect) {
            strokePaint?.apply {
                val rect = RectF(dst)

                rect.left += lineOffset
                rect.top += lineOffset
                rect.right -= lineOffset
                rect.bottom -= lineOffset

                canvas.drawRoundRect(rect, radius, radius, this)
            }
        }

        /**
         * Rounds the rect using the caller's paint, then adds the stroke.
         */
        override fun drawRect(r: Rect, paint: Paint) {
            canvas.drawRoundRect(RectF(r), radius, radius, paint)
            drawStroke(r)
        }

        /**
         * Only save, translate, scale and restore reach the wrapped canvas; Canvas calls not
         * overridden here act on the proxy itself.
         */
        override fun save(): Int {
            return canvas.save()
        }

        override fun translate(dx: Float, dy: Float) {
            canvas.translate(dx, dy)
        }

        override fun scale(sx: Float, sy: Float) {
            canvas.scale(sx, sy)
        }

        override fun restore() {
            canvas.restore()
        }
    }

    var radius: Float = 10f

    private var strokeColor: Int = 0x0
    var strokeWidth: Float = 0f

    /**
     * Does not invalidate, so the new colour appears on the next draw.
     */
    fun setStrokeColor(color: Int) {
        strokeColor = color
    }

    // ImageView 内部的绘制矩阵，通过反射读取
    private val mDrawMatrixField = this.javaClass.superclass!!.getDeclaredField("mDrawMatrix")

    private val strokePaint: Paint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        strokeWidth = 10f
        style = Paint.Style.STROKE
    }

    /**
     * Invalidates only when the value changes.
     */
    var isDrawStroke: Boolean = false
        set(value) {
            if (value == field) {
                return
            }
            field = value
            invalidate()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

}
