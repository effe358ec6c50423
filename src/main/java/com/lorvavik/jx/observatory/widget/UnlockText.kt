/*
 * A text view that paints its glyphs with a horizontal dark-light-dark gradient and slides that
 * gradient across the text in a loop, giving a shimmer. On attach, a CountDownTimer calls
 * invalidate every 27 ms. Each onDraw then shifts the gradient 10 px through its local matrix.
 * onSizeChanged rebuilds the gradient to fit the current width, and the timer is cancelled on
 * detach.
 */
package com.lorvavik.jx.observatory.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.os.CountDownTimer
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class UnlockText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): AppCompatTextView(
    context,
    attrs
){

    private lateinit var gradient: LinearGradient
    private val transMatrix = Matrix()
    private var trans = 0f
    private var timer: CountDownTimer? = null
    private val colors =  intArrayOf(
        Color.parseColor("#585858"),
        Color.parseColor("#eeeeee"),
        Color.parseColor("#585858")
    )
    /**
     * The first 30% of the width is dark, the light band peaks at the middle, and the colour fades
     * back to dark at the right end. CLAMP keeps everything outside the gradient the dark edge
     * colour.
     */
    private val positions = floatArrayOf(0.3f, 0.5f, 1.0f);

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // onSizeChanged must have set the gradient before the first draw. Starting the shift at
        // -width puts the light band fully off to the left.
        gradient = LinearGradient(0f, 0f, width.toFloat(), 0f, colors, positions, Shader.TileMode.CLAMP)
        paint.shader = gradient

        trans = -width.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shift is set after the text is drawn, so it appears on the next frame. Example with
        // width 200: the shift goes -200, -190, … up to 410, then resets to -200. One full sweep
        // takes 61 redraws, about 1.6 s at 27 ms per tick.
        trans += 10f
        if(trans > width * 2){
            trans = -width.toFloat()
        }
        transMatrix.setTranslate(trans,0f)
        gradient.setLocalMatrix(transMatrix)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        end()
    }

    private fun start(){
        // Cancelling any earlier timer first means a second attach never leaves two timers
        // running.
        end()
        // A total of Int.MAX_VALUE ms is about 24.8 days, so the timer in effect keeps ticking
        // until end cancels it.
        timer = object : CountDownTimer(Int.MAX_VALUE.toLong(),27){
            override fun onTick(millisUntilFinished:Long) {
                invalidate()
            }
            override fun onFinish() {

            }
        }
        timer?.start()
    }

    private fun end(){
        timer?.cancel()
        timer = null
    }
}
