/*
 * Shows an image and, while a scan runs, draws a bitmap band over its foreground that sweeps from
 * just above the top edge to just below the bottom. An inner helper owns the band geometry and an
 * ObjectAnimator. Size changes and foreground drawing are forwarded to it, and the animator drives
 * its dis fraction, whose setter invalidates the view.
 */
package com.lorvavik.jx.ocr.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorvavik.jx.ocr.R

open class OcrPreviewImageView(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attributeSet, defStyleAttr) {
    private var submitScanHelper = SubmitScanHelper()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        submitScanHelper.onSizeChanged(w, h, oldw, oldh)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        bm?.let {
            // A null bitmap leaves the current scaleType unchanged.
            scaleType = ScaleType.FIT_CENTER
        }
        super.setImageBitmap(bm)
    }

    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        submitScanHelper.onDrawForeground(canvas)
    }

    fun startScan() {
        submitScanHelper.start()
    }

    fun stopScan() {
        submitScanHelper.stop()
    }

    private inner class SubmitScanHelper {

        private var dis = 0f
        private var mRect = Rect()
        private var dstRect = Rect()

        private val animation = ObjectAnimator()

        private var bitmap: Bitmap? =
                BitmapFactory.decodeResource(resources, R.drawable.ocr_ic_jk_result_scan)

        fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            // Indexed assignment calls Rect.set, so mRect covers the view and the band spans its
            // full width at 60dp tall.
            mRect[0, 0, w] = h
            dstRect[0, 0, mRect.width()] = context.dp2px(60)
        }


        fun onDrawForeground(canvas: Canvas) {
            val height = dstRect.height()
            // The band top runs from -height at dis 0 to the view height at dis 1; for a 400px
            // view and a 60px band, dis 0.5 gives y 230 and a top of 170.
            val y = dis * (mRect.height() + height)
            canvas.save()
            canvas.translate(0f, y)
            canvas.translate(0f, -height.toFloat())
            canvas.drawBitmap(bitmap!!, null, dstRect, null)
            canvas.restore()
        }

        /**
         * The animator finds setDis through the "dis" property name and restarts the sweep every
         * 2000ms until cancelled.
         */
        fun start() {
            animation.apply {
                setPropertyName("dis")
                duration = 2000
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                target = this@SubmitScanHelper
                setFloatValues(0f, 1f)
            }.start()
        }

        fun stop() {
            animation.cancel()
            // Resetting dis to 0 parks the band just above the top edge, outside the view's area.
            setDis(0f)
        }

        fun setDis(dis: Float) {
            this.dis = dis
            invalidate()
        }
    }

}
