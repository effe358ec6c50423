/*
 * Draws a circular scan-progress indicator made of three layers: a white disc, a pie slice whose
 * sweep shows progress out of totalProgress, and a translucent white ring at the edge. Callers set
 * totalProgress first. They then step with nextProgress, jump with setProgress or fill with
 * fullProgress. Each step becomes a target angle that preDraw either applies at once or animates
 * through an ObjectAnimator bound to a custom sweepAngle property. When the stored angle reaches
 * exactly 360 degrees, the callback registered with onProgressFullListener runs.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Property
import android.view.View
import com.lorvavik.jx.ocr.R
import com.lorvavik.ui.resouces.screen.PxScaleCore
import kotlin.math.abs

/**
 * Description : 答题扫描进度动画
 */
@SuppressLint("ViewConstructor")
class OCR_ScanProgressView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    companion object{
        const val FULL_ANGLE = 360f
        /**
         * Duration in milliseconds of an animated sweep around the whole circle; shorter sweeps
         * get a proportional share of it.
         */
        const val ANIM_TOTAL_TIME = 5000L
    }

    private var mCurrentProgress: Int = 0
    private var mLastProgress: Int = 0
    private var mTotalProgress: Int = 0
    private var mCurrentSweepAngle = 0f
    private var onProgressFull: (()->Unit)? = null
    /**
     * The canvas is rotated by this before drawing the arc, so the sweep starts at twelve o'clock
     * instead of the canvas default at three o'clock.
     */
    private var mFixedStartAngle: Float = -90f

    /**
     * Created on first use and reused for every animated step; the end listener is how animated
     * steps reach checkProgressFull.
     */
    private val mAnim by lazy {
        ObjectAnimator().apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    checkProgressFull()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }
    private val mArcPaint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    private val mStrokePaint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            setARGB(0xcc, 0xff, 0xff, 0xff)
            strokeWidth = PxScaleCore.getScaleWidth(6).toFloat()
        }

    private val mBackgroundPaint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.WHITE
        }

    /**
     * Changing the total cancels any running sweep and zeroes the progress and angle, so the next
     * setProgress grows from an empty circle; the setter does not redraw by itself.
     */
    var totalProgress: Int
        get() = mTotalProgress
        set(value){
            mTotalProgress = value
            mAnim.cancel()
            mLastProgress = 0
            mCurrentProgress = 0
            mCurrentSweepAngle = 0f
        }


    /**
     * The listener fires only when the stored angle equals FULL_ANGLE. That happens at the end of
     * an animation or right after an immediate jump.
     */
    private fun checkProgressFull() {
        if (mCurrentSweepAngle == FULL_ANGLE) {
            onProgressFull?.invoke()
        }
    }
    //fire next progress
    fun nextProgress(byAnim: Boolean = true) {
        // The step is clamped at the total. With total 4 and progress already 4, this calls
        // setProgress(4), whose target angle equals the current one, so preDraw returns and
        // nothing redraws or fires again.
        val currentProgress = mCurrentProgress + 1
        setProgress(if (currentProgress > mTotalProgress) mTotalProgress else currentProgress, byAnim)
    }

    fun fullProgress(byAnim: Boolean = true) {
        setProgress(mTotalProgress, byAnim)
    }

    fun setProgress(progress: Int, byAnim: Boolean = true) {
        // The call is ignored when no total is set or the value lies outside 0..total.
        if (mTotalProgress <= 0 || progress < 0 || progress > mTotalProgress) return
        // Without layout params the view has not been added to a parent, so the same call is
        // posted again until it has been.
        if(layoutParams==null) {
            post { setProgress(progress, byAnim) }
            return
        }
        mLastProgress = mCurrentProgress
        mCurrentProgress = progress
        // Steps become degrees here; for example, total 8 and progress 3 give 360 / 8 * 3 = 135
        // degrees.
        setSweepAngle(FULL_ANGLE / mTotalProgress * mCurrentProgress, byAnim)
    }

    fun setSweepAngle(dstAngle: Float, byAnim: Boolean = true) {
        preDraw(mCurrentSweepAngle, dstAngle, byAnim)
    }

    fun getCurrentProgress() = mCurrentProgress

    fun getCurrentSweepAngle() = mCurrentSweepAngle

    private fun preDraw(lastAngle: Float, dstAngle: Float, byAnim: Boolean) {
        // Equal angles need neither a redraw nor the full check.
        if(lastAngle == dstAngle) return
        if (byAnim) {
            // Duration scales with the distance: going from 0 to 90 degrees takes 90/360 of 5000
            // ms, which is 1250 ms.
            val f = abs(dstAngle - lastAngle)/ FULL_ANGLE
            // Cancelling first lets the new sweep start from wherever the previous one stopped,
            // because lastAngle is the current angle.
            mAnim.cancel()
            mAnim.setTarget(this@OCR_ScanProgressView)
            // The animator drives the view through a "sweepAngle" property that calls the
            // setSweepAngle(Float) setter on this class.
            mAnim.setProperty(object : Property<OCR_ScanProgressView, Float>(Float::class.javaObjectType, "sweepAngle") {
                override fun get(view: OCR_ScanProgressView): Float {
                    return view.mCurrentSweepAngle
                }

                override fun set(view: OCR_ScanProgressView, value: Float) {
                    view.setSweepAngle(value)
                }
            })
            mAnim.setFloatValues(lastAngle, dstAngle)
            mAnim.duration = (f*ANIM_TOTAL_TIME).toLong()
            mAnim.start()
        } else {
            // The one-argument call resolves to the private setter below, so the angle is stored
            // and redrawn without going back into preDraw.
            setSweepAngle(dstAngle)
            checkProgressFull()
        }
    }

    private fun setSweepAngle(sweepAngle: Float) {
        mCurrentSweepAngle = sweepAngle
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if(mTotalProgress<=0) return
        // Only the width is used, so the circle is sized to the width and centred at (width/2,
        // width/2). For example, a width of 200 and a stroke of 6 give a radius of 94.
        val centerX = width/ 2.toFloat()
        val centerY = centerX
        val radius = centerY - mStrokePaint.strokeWidth

        //draw full circle
        canvas.drawCircle(centerX, centerY, radius, mBackgroundPaint)

        canvas.save()
        //rotate canvas
        canvas.rotate(mFixedStartAngle, centerX, centerY)
        // Shifting the rectangle by the stroke width centres it on the pivot. With the numbers
        // above it spans 6 to 194 around 100, which the rotation maps onto itself.
        canvas.translate(mStrokePaint.strokeWidth, mStrokePaint.strokeWidth)

        //RectF
        val circleBound = radius * 2

        val rectF = RectF(0f, 0f, circleBound, circleBound)
        //draw arc
        mArcPaint.color = resources.getColor(R.color.ocr_answer_scan_progress_color)
        canvas.drawArc(rectF, 0f, mCurrentSweepAngle, true, mArcPaint)

        canvas.restore()
        //draw stroke
        canvas.drawCircle(centerX, centerY, (radius + mStrokePaint.strokeWidth / 2f), mStrokePaint)
    }

    /**
     * Replaces any earlier callback; passing null removes it.
     */
    fun onProgressFullListener(onProgressFull: (()->Unit)?) {
        this.onProgressFull = onProgressFull
    }

}
