/*
 * Draws a ring split into arcs, one per LearnDetailPercentData, each spanning its share of the
 * summed numbers and stroked with its own two-colour sweep gradient. Assigning data clears old
 * paints and animators and computes each item's degree and start angle into its degreeInfo. It
 * then posts paint setup and one animator per item. Each animator writes animProgress and
 * invalidates, and onDraw sweeps each arc from its start by degree times that progress.
 */
package com.lorvavik.jx.libmiddle.fragments.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator

class LearnDetailPercentCircle : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Null or empty input leaves the view blank; the paint and animator setup is posted, so it
     * runs later on the UI thread, when the width and height used for the gradient centre are
     * normally set.
     */
    var data: List<LearnDetailPercentData>? = null
        set(value) {
            field = value
            reset()
            if (data.isNullOrEmpty()) {
                return
            }
            analysisData()
            post {
                data?.forEachIndexed { i, data ->
                    initPaint(paints[i], data, i)
                    animItem(data)
                }
            }
        }
    private val anims = ArrayList<ValueAnimator>()
    private val paints = ArrayList<Paint>()
    private val rectf = RectF()

    private fun reset() {
        paints.clear()
        anims.forEach {
            it.removeAllUpdateListeners()
            it.removeAllListeners()
            it.cancel()
        }
        invalidate()
    }

    private fun analysisData() {
        var total = 0f
        data?.forEach {
            total += it.number
        }
        data?.forEachIndexed { i, data ->
            val d = (data.number / total * 360f + 0.5f).toInt()
            data.degreeInfo.degree = d
            data.degreeInfo.start = getFrontDegree(i)
        }
        data?.forEach {
            paints.add(Paint(Paint.ANTI_ALIAS_FLAG))
        }
    }

    private fun initPaint(p: Paint, item: LearnDetailPercentData, i: Int) {
        p.style = Paint.Style.STROKE
        p.strokeWidth = item.strokeWidth
        p.strokeCap = Paint.Cap.BUTT

        val colors = intArrayOf(item.colorFrom, item.colorTo)
        // Gradient stops span the item's own angle range, and the last item stretches to 1 so its
        // colours run to the end of the circle.
        val positions = floatArrayOf(getFrontDegree(i) / 360f, if (i == data?.size!! - 1) 1f else (getFrontDegree(i) + item.degreeInfo.degree) / 360f)
        p.shader = SweepGradient(width / 2f, height / 2f, colors, positions)
    }

    private fun getFrontDegree(index: Int): Int {
        var total = 0
        data?.apply {
            for (i in 0 until index) {
                total += data?.get(i)!!.degreeInfo.degree
            }
        }
        return total
    }

    private fun animItem(item: LearnDetailPercentData) {
        val anim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(1400L)
        anim.interpolator = DecelerateInterpolator(1.6f)
        anim.addUpdateListener {
            item.degreeInfo.animProgress = it.animatedValue as Float
            invalidate()
        }
        anim.start()
        anims.add(anim)
    }

    override fun onDraw(canvas: Canvas) {
        if (paints.isNullOrEmpty() || data.isNullOrEmpty()) {
            return
        }
        var maxStrokeWidth = 0f
        paints.forEach {
            if (maxStrokeWidth < it.strokeWidth) {
                maxStrokeWidth = it.strokeWidth
            }
        }
        // Insetting by half the widest stroke keeps every stroke inside the view bounds.
        rectf.left = 0f + maxStrokeWidth / 2
        rectf.top = 0f + maxStrokeWidth / 2
        rectf.right = width - maxStrokeWidth / 2
        rectf.bottom = height - maxStrokeWidth / 2
        for (i in 0 until paints.size) {
            val d = data!![i].degreeInfo
            var start = d.start * 1f
            // A finished first arc starts one degree early and gets one more degree below.
            if (start == 0f && d.animProgress == 1.0f) start = -1f

            var angle = d.degree * d.animProgress * 1f
            // 稍微加大1度，防止圆弧缝隙
            angle += 1
            // Clamps the sweep at 360: start 270, degree 90 and full progress give 91, trimmed to
            // 90.
            if (start + angle > 360f) {
                angle -= (start + angle) - 360f
            }
            // 开头多扫一点
            if (start == -1f) angle += 1

            canvas.drawArc(rectf, start, angle, false, paints[i])
        }
    }
}
