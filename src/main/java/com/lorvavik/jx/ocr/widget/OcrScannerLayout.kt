/*
 * Draws an animated scanner overlay: strokes carrying a moving transparent-to-white gradient run
 * around all four edges, and a field of random dots pulses in opacity. Making the view visible
 * starts both animations, and any other visibility or a detach stops them; a reattach resumes them
 * if they were running. Each inner helper owns an ObjectAnimator that calls its setter by
 * reflection, and the setter stores the value and invalidates. onSizeChanged builds each helper's
 * geometry before onDraw uses it.
 */
package com.lorvavik.jx.ocr.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.lorvavik.phone.common.utils.design.DesignPxScaleCore
import java.util.Random
import kotlin.math.abs

class OcrScannerLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val progressHelper = ProgressHelper()
    private val pointHelper = PointHelper()
    private var animating = false
    private var resumeOnAttach = false

    init {
        // Consume clicks so they do not reach the views below
        setOnClickListener {

        }
    }

    /**
     * VISIBLE calls start even when the animations are already running; INVISIBLE and GONE both
     * stop them.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            start()
        } else {
            stop()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach && visibility == View.VISIBLE) {
            start()
        }
        resumeOnAttach = false
    }

    override fun onDetachedFromWindow() {
        // Read before stop, which clears animating, so a reattach resumes only what was running at
        // detach.
        resumeOnAttach = animating
        stop()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        progressHelper.onSizeChanged(w, h, oldw, oldh)
        pointHelper.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        progressHelper.onDraw(canvas)
        pointHelper.onDraw(canvas)
    }

    private fun start() {
        animating = true
        progressHelper.start()
        pointHelper.start()
    }

    private fun stop() {
        animating = false
        progressHelper.stop()
        pointHelper.stop()
    }

    private inner class ProgressHelper {

        private var dis = 0f
        private val lineWidth = DesignPxScaleCore.getScaleWidthFloat(3f)
        private var rectF = RectF()

        private val animation = ObjectAnimator()

        private val widthPaint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = lineWidth
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
        private val heightPaint = Paint(widthPaint)

        /**
         * CLEAR with butt caps erases exactly a lineWidth-long stretch. This initializer, run
         * while the view is built, also switches the view to a software layer, so the erase acts
         * on the view's own bitmap.
         */
        private val clearPaint = Paint(widthPaint).apply {
            strokeCap = Paint.Cap.BUTT
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            this@OcrScannerLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        /**
         * Insetting by half the stroke keeps strokes inside the view: w 300 with a 3px line gives
         * x 1.5..298.5. Shader coordinates are local, so each gradient moves with the canvas
         * translations in onDraw.
         */
        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            rectF.set(.0f, 0f, w.toFloat(), h.toFloat()).also {
                rectF.inset(lineWidth / 2, lineWidth / 2)
            }
            widthPaint.shader = LinearGradient(0f, 0f, rectF.right, 0f, Color.TRANSPARENT,
                    Color.WHITE, Shader.TileMode.CLAMP)
            heightPaint.shader = LinearGradient(0f, 0f, 0f, rectF.bottom, Color.TRANSPARENT,
                    Color.WHITE, Shader.TileMode.CLAMP)
        }

        /**
         * After the first half-stroke translate, the local origin is the inset rect's top-left. A
         * 180-degree rotation about the centre maps the top edge onto the bottom and the right
         * edge onto the left, each traced the opposite way. Each edge is two full-length gradient
         * lines placed end to end and wrapped at dis*width, or at dis*height plus half a stroke,
         * so the white head slides along the edge. Dis 0 and dis 1 give the same picture, so the
         * RESTART loop has no jump.
         */
        fun onDraw(canvas: Canvas) {
            val width = rectF.width()
            val height = rectF.height()
            val translateX = width / 2
            val translateY = height / 2
            val startEndLen = lineWidth / 2
            val gradientEndLeft = dis * width
            val gradientEndTop = dis * height + lineWidth - startEndLen

            // The first translate sits outside any save, so restoreToCount undoes it.
            val save = canvas.saveCount

            canvas.translate(startEndLen, startEndLen)
            canvas.save()
            canvas.rotate(0f, translateX, translateY)
            canvas.translate(gradientEndLeft, 0f)
            canvas.translate(-width, 0f)
            canvas.drawLine(0f, 0f, width, .0f, widthPaint)
            // The cumulative offset is now -startEndLen, so the clear stroke is centred on the
            // edge's start corner and erases what has been drawn there so far.
            canvas.translate(width - gradientEndLeft - startEndLen, 0f)
            canvas.drawLine(0f, 0f, lineWidth, 0f, clearPaint)
            canvas.restore()

            canvas.save()
            canvas.rotate(180f, translateX, translateY)
            canvas.translate(gradientEndLeft, 0f)
            canvas.translate(-width, 0f)
            canvas.drawLine(0f, 0f, width, .0f, widthPaint)
            canvas.translate(width - gradientEndLeft - startEndLen, 0f)
            canvas.drawLine(0f, 0f, lineWidth, 0f, clearPaint)
            canvas.restore()

            canvas.save()
            canvas.rotate(180f, translateX, translateY)
            canvas.translate(width, gradientEndTop)
            canvas.drawLine(0f, 0f, 0f, height, heightPaint)
            canvas.translate(0f, -height)
            canvas.drawLine(0f, 0f, 0f, height, heightPaint)
            // The corner erase is skipped near the end of the cycle: with width 297 and a 3px line
            // it stops once dis*297 reaches 292.5, at about dis 0.985.
            if (width - gradientEndLeft > lineWidth + startEndLen) {
                canvas.translate(0f, height - gradientEndTop - startEndLen)
                canvas.drawLine(0f, 0f, 0f, lineWidth, clearPaint)
            }
            canvas.restore()

            canvas.save()
            canvas.rotate(0f, translateX, translateY)
            canvas.translate(width, gradientEndTop)
            canvas.drawLine(0f, 0f, 0f, height, heightPaint)
            canvas.translate(0f, -height)
            canvas.drawLine(0f, 0f, 0f, height, heightPaint)
            if (width - gradientEndLeft > lineWidth + startEndLen) {
                canvas.translate(0f, height - gradientEndTop - startEndLen)
                canvas.drawLine(0f, 0f, 0f, lineWidth, clearPaint)
            }
            canvas.restore()

            canvas.save()
            canvas.rotate(.0f, translateX, translateY)
            canvas.translate(gradientEndLeft, 0f)
            // The trailing part starts transparent right behind the white head at the wrap point.
            // It reaches 1 - dis brightness at the far corner, matching the leading part's value
            // at x 0.
            canvas.drawLine(0f, 0f, width, .0f, widthPaint)
            canvas.restore()

            canvas.save()

            canvas.rotate(180f, translateX, translateY)
            canvas.translate(gradientEndLeft, 0f)
            canvas.drawLine(0f, 0f, width, .0f, widthPaint)
            canvas.restore()

            canvas.restoreToCount(save)
        }

        fun setDis(dis: Float) {
            this.dis = dis
            invalidate()
        }

        fun start() {
            animation.apply {
                // Linear timing moves the head at constant speed, and RESTART jumps dis from 1
                // back to 0 every 2000ms.
                propertyName = "dis"
                duration = 2000
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                target = this@ProgressHelper
                interpolator = LinearInterpolator()
                setFloatValues(0f, 1f)
            }.start()
        }

        fun stop() {
            animation.cancel()
        }
    }

    private inner class PointHelper {
        private val MIN_RADIUS = 1.5f
        private val MAX_RADIUS = 3f
        private var mRect = Rect()
        private var mRandom = Random()
        private var alpha = 0
        private var mCircles = mutableListOf<Circle>()
        private val animation = ObjectAnimator()

        private var mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }

        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            mRect[0, 0, w] = h
            // Dots stay 50 scaled design units from each edge; the inset rect must stay at least
            // 1px wide and tall, because Random.nextInt needs a positive bound.
            mRect.inset(DesignPxScaleCore.getScaleWidth(50), DesignPxScaleCore.getScaleHeight(50))
            mCircles.clear()
            val min = DesignPxScaleCore.getScaleWidthFloat(MIN_RADIUS)
            val max = DesignPxScaleCore.getScaleWidthFloat(MAX_RADIUS)
            // The inclusive range gives floor(width / max / 2) + 1 dots; a 200px rect with max 3
            // gives 34.
            for (i in 0..(mRect.width() / max / 2).toInt()) {
                // Each bound is truncated before nextInt, so min and max - min must each come to
                // at least 1px. If min scales to 1.5px, nextInt(1) always returns 0.
                val radius = mRandom.nextFloat() + mRandom.nextInt(min.toInt()) +
                        mRandom.nextInt((max - min).toInt())
                val cx = mRandom.nextInt(mRect.width()).toFloat() + mRect.left
                val cy =
                        mRandom.nextInt(mRect.height()).toFloat() + mRect.top
                // startAlpha, in 0..254, is each dot's phase offset in the pulse.
                val alpha = mRandom.nextInt(255)
                mCircles.add(Circle(radius, cx, cy, alpha))
            }
        }

        fun onDraw(canvas: Canvas) {
            mCircles.forEach {
                // This is zero when alpha equals 255 - startAlpha, so the dots fade out at
                // different moments; with startAlpha 100, alpha 0, 155 and 255 give 155, 0 and
                // 100. It stays within 0..255 for setARGB.
                val alp = abs(alpha + it.startAlpha - 255)
                mPaint.setARGB(alp, 255, 255, 255)
                canvas.drawCircle(it.mCx, it.mCy, it.mRadius, mPaint)
            }
        }

        fun setAlpha(alpha: Int) {
            this.alpha = alpha
            invalidate()
        }

        fun start() {
            animation.apply {
                propertyName = "alpha"
                duration = 2000
                // REVERSE ramps alpha from 0 to 255 and back, taking 2000ms each way.
                repeatMode = ObjectAnimator.REVERSE
                repeatCount = ObjectAnimator.INFINITE
                target = this@PointHelper
                setIntValues(0, 255)
            }.start()
        }

        fun stop() {
            animation.cancel()
        }
    }

    private data class Circle(var mRadius: Float = 5f, var mCx: Float = 5f, var mCy: Float = 5f,
                              var startAlpha: Int = 0)
}
