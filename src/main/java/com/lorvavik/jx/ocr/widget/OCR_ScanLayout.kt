/*
 * A FrameLayout that, once inflated, adds a tiled scan image and an OCR_StarLightView. It then
 * repeatedly moves itself from above its place down to the parent's height; show starts this loop,
 * and dismiss stops it and hides the layout.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout

import com.lorvavik.jx.ocr.R

class OCR_ScanLayout : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Posted so the children are added after inflation; addScanImageView must run first
        // because it sets startLightViewHeight.
        post {
            addScanImageView()
            addStartLightView()
            requestLayout()
            invalidate()
        }

    }

    private var ocrStarLightView: OCR_StarLightView? = null

    private var startY = 0f
    private var endY = 0f

    private val duration = 2500

    private var startLightViewHeight: Int = 0

    private fun addStartLightView() {
        if (ocrStarLightView == null) {
            ocrStarLightView = OCR_StarLightView(context).apply {
                setTotalTime(duration)
            }
            // The view is half the scan bitmap's height and is offset by the same amount: a bitmap
            // height of 300 gives a 150 px view at y 150.
            addView(ocrStarLightView, LayoutParams(LayoutParams.MATCH_PARENT, startLightViewHeight))
            ocrStarLightView?.apply {
                y = startLightViewHeight.toFloat()
            }
        }
    }

    private fun addScanImageView() {
        val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.ocr_answer_scan)
        val scanView = OCR_ScanImageView(context).apply {
            setBitmap(bitmap)
        }
        val textH = bitmap.height
        addView(scanView, LayoutParams(LayoutParams.MATCH_PARENT, textH))

        startLightViewHeight = textH / 2

        // The layout takes the bitmap's height and starts fully above its place: a height of 300
        // and a parent height of 1000 give startY -300 and endY 1000.
        layoutParams.height = textH
        startY = -bitmap.height.toFloat()
        endY = (parent as ViewGroup).height.toFloat()

        reset()
    }

    private fun reset() {
        translationY = startY
    }

    /**
     * Each run jumps back to startY and restarts from its end action, so it loops until dismiss
     * cancels the animator.
     */
    fun show() {
        reset()
        animate().translationYBy(0f).translationY(endY)
            .setDuration(duration.toLong())
            .setInterpolator(AccelerateInterpolator(1.5f))
            .withStartAction {
                visibility = View.VISIBLE
            }
            .withEndAction {
                show()
            }.start()
        ocrStarLightView?.start()
    }

    fun dismiss() {
        animate().cancel()
        ocrStarLightView?.dismiss()
        visibility = View.GONE
    }

}
