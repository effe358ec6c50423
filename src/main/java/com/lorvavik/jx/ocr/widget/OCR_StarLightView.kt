/*
 * Animates small white dots that rise from the bottom of the view toward its top along random
 * quadratic curves, fading as they go. onSizeChanged builds the dots from the view size and the
 * total time, so setTotalTime needs a positive value before the view is measured. start runs an
 * endlessly restarting animator that feeds the play time into setCurrentTime. On each redraw,
 * every Star places itself on its curve for that time.
 */
package com.lorvavik.jx.ocr.widget

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import com.lorvavik.ui.resouces.screen.PxScaleCore
import kotlin.random.Random

@SuppressLint("ViewConstructor")
class OCR_StarLightView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val starList = ArrayList<Star>()
    private var mCurrentPlayTime = 0L
    private var mTotalTime = 0
    /**
     * This is the dot radius and also the spacing between dot columns.
     */
    private val r = PxScaleCore.getScaleWidth(1)

    private val mAnim by lazy {
        ObjectAnimator().apply {
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        starList.clear()
        val maxLen = PxScaleCore.getScaleWidth(30)
        // There is one dot per r pixels of width; for example, 300 px with r 3 gives 100 dots,
        // rebuilt on every size change.
        val starCount = w/r
        for (i in 1..starCount) {
            // These Random.nextInt bounds need r, maxLen, h and mTotalTime all above zero, or the
            // call throws.
            val jitter = Random.nextInt(-r, r)  //抖动
            val dimen = Random.nextInt(maxLen)//间距
            val startX = i*r + jitter.toFloat()  //起点 x
            val cY = Random.nextInt(0, h)          //贝塞尔曲线控制点 y
            // Each dot gets a random phase so the dots do not all rise together.
            val randomTime = Random.nextInt(mTotalTime)
            // Each curve runs from just above the bottom edge (h - 2r) to a point near the top,
            // whose y is the jitter. The control point lies up to maxLen to the right, at a random
            // height.
            val star = Star(
                r.toFloat(),
                startX,
                (h-2*r).toFloat(),
                startX + jitter,
                jitter.toFloat(),
                startX + dimen,
                cY.toFloat(),
                randomTime.toLong(),
                mTotalTime.toLong())
            starList.add(star)
        }
    }

    override fun onDraw(canvas: Canvas) {
        starList.forEach { it.draw(canvas, mCurrentPlayTime) }
    }

    /**
     * Existing dots take the new cycle length but keep their phases; the animator's value range
     * changes only on the next start.
     */
    fun setTotalTime(time: Int) {
        mAnim.duration = time.toLong()
        mTotalTime = time
        starList.forEach { it.totalTime = time.toLong() }
    }

    fun setCurrentTime(time: Int) {
        mCurrentPlayTime = time.toLong()
        invalidate()
    }
    fun start() {
        mAnim.setTarget(this)
        // The animator uses this property name to call setCurrentTime(Int) on this view with
        // values from 0 to the total time.
        mAnim.setPropertyName("currentTime")
        mAnim.setIntValues(0, mTotalTime)
        mAnim.start()
    }


    fun dismiss() {
        mAnim.cancel()
    }


    data class Star(
        var r: Float, //半径
        var x: Float,  //起点 x
        var y: Float,        //起点 y
        var x1: Float,   //终点 x 抖动
        var y1: Float,    //终点 y  抖动
        var cx1: Float,          //贝塞尔曲线控制点 x
        var cy1: Float,          //贝塞尔曲线控制点 y
        var delayTime: Long,
        var totalTime: Long
    ) {
        /**
         * The paint, path and scratch arrays are shared by all stars and overwritten on each draw.
         */
        companion object{
            @SuppressLint("ResourceAsColor")
            private val paint = Paint().apply {
                style = Paint.Style.FILL
            }
            private val pos = FloatArray(2)
            private val tan = FloatArray(2)
            private val path = Path()
        }



        fun draw(canvas: Canvas,currentTime: Long) {
            path.reset()
            path.moveTo(x, y)
            path.quadTo(cx1, cy1, x1, y1)
            // This is the phase-shifted time within one cycle, and totalTime must not be zero. For
            // example, total 2000, delay 1500 and current 1000 give 500. The percent is then 0.25,
            // the alpha 191, and the dot sits a quarter of the way along its curve.
            val time = (currentTime+delayTime)%totalTime
            val percent = time.toFloat() / totalTime
            paint.color = Color.WHITE
            paint.alpha = ((1-percent)*0xFF).toInt()
            val measure = PathMeasure(path, false)
            val distance = measure.length * percent
            if(measure.getPosTan(distance, pos, tan)) {
                canvas.drawCircle(pos[0],pos[1],r,paint)
            }
        }
    }

}
