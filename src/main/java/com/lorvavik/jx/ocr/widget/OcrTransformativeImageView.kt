/*
 * An image view whose transform combines two matrices. fitMatrix scales and centres the drawable
 * to fit the view, and userMatrix holds the zoom and pan from gestures. Every touch goes to both
 * detectors, and each change rebuilds drawMatrix in applyMatrix and hands it to the view, which
 * only works because the scale type is MATRIX. A new drawable or a size change recomputes the fit.
 * A new drawable also clears the user's transform.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Shows a photo fitted in the view, which the user can pinch to zoom (1x to 4x) and drag; a double
 * tap goes back to the fitted picture.
 */
class OcrTransformativeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val fitMatrix = Matrix()
    private val userMatrix = Matrix()
    private val drawMatrix = Matrix()
    /**
     * The total zoom is tracked apart from userMatrix, so it can be clamped without reading the
     * scale back out of the matrix.
     */
    private var userScale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Clamps the total, then applies only the step that remains. For example, at 3.5x a
            // pinch factor of 2 targets 4x, so the matrix is scaled by 4 / 3.5 ≈ 1.14 around the
            // pinch focus.
            val target = (userScale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = target / userScale
            userScale = target
            userMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Dragging is off at the fitted size. Returning false leaves the scroll unhandled.
            if (userScale <= MIN_SCALE) return false
            userMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            userMatrix.reset()
            userScale = MIN_SCALE
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        userMatrix.reset()
        userScale = MIN_SCALE
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    private fun fitImage() {
        val d = drawable ?: return
        val vw = width.toFloat()
        val vh = height.toFloat()
        val dw = d.intrinsicWidth.toFloat()
        val dh = d.intrinsicHeight.toFloat()
        fitMatrix.reset()
        if (vw > 0 && vh > 0 && dw > 0 && dh > 0) {
            // The smaller ratio keeps the whole picture visible. For example, a 2000x1000 image in
            // a 1000x1000 view is scaled by 0.5 to 1000x500, then moved down 250 to centre it.
            val scale = minOf(vw / dw, vh / dh)
            fitMatrix.postScale(scale, scale)
            fitMatrix.postTranslate((vw - dw * scale) / 2, (vh - dh * scale) / 2)
        }
        applyMatrix()
    }

    private fun applyMatrix() {
        drawMatrix.set(fitMatrix)
        // The fit is applied first and the user transform after it, so zoom focus points and drag
        // distances are in view pixels.
        drawMatrix.postConcat(userMatrix)
        imageMatrix = drawMatrix
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Once zoomed in, the parent (for example a pager) is asked not to take the gesture, so
        // panning does not turn the page.
        if (userScale > MIN_SCALE) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return true
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
