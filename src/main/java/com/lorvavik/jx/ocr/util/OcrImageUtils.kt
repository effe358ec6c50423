/*
 * Builds one android.graphics.Matrix in post-order steps: it moves the frame's centre to the
 * origin, rotates, scales to the view, then moves the origin to the view's centre.
 */
package com.lorvavik.jx.ocr.util

import android.graphics.Matrix
import kotlin.math.abs
import kotlin.math.max

/**
 * Maps points between a camera frame and the view that shows it.
 */
object OcrImageUtils {

    /**
     * Matrix taking a srcWidth x srcHeight frame, turned by applyRotation degrees (a multiple of 90)
     * about its centre, onto a dstWidth x dstHeight view. With maintainAspectRatio both axes take the
     * larger scale (the frame fills the view, cropped); else each axis is stretched on its own.
     */
    @JvmStatic
    fun getTransformationMatrix(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        applyRotation: Int,
        maintainAspectRatio: Boolean
    ): Matrix {
        val matrix = Matrix()
        if (applyRotation != 0) {
            // The check runs only for non-zero rotations: 45 throws IllegalArgumentException,
            // while 0 skips both centring steps.
            require(applyRotation % 90 == 0) { "rotation $applyRotation is not a multiple of 90" }
            matrix.postTranslate(-srcWidth / 2.0f, -srcHeight / 2.0f)
            matrix.postRotate(applyRotation.toFloat())
        }
        // A quarter turn swaps which frame side lies along the view's width.
        val transpose = (abs(applyRotation) + 90) % 180 == 0
        // For a 640x480 frame turned 90 into a 1080x1920 view, transpose is true, so inWidth 480
        // and inHeight 640 give scaleX 2.25 and scaleY 3.0.
        val inWidth = if (transpose) srcHeight else srcWidth
        val inHeight = if (transpose) srcWidth else srcHeight
        if (inWidth != dstWidth || inHeight != dstHeight) {
            val scaleX = dstWidth / inWidth.toFloat()
            val scaleY = dstHeight / inHeight.toFloat()
            if (maintainAspectRatio) {
                // With the larger scale of 3.0 the frame becomes 1440x1920, so 180 px spill past
                // each side of the 1080-wide view.
                val scale = max(scaleX, scaleY)
                matrix.postScale(scale, scale)
            } else {
                matrix.postScale(scaleX, scaleY)
            }
        }
        // Without rotation no centring happens, so scaling runs from the top-left corner and any
        // overflow falls off the right or the bottom.
        if (applyRotation != 0) {
            matrix.postTranslate(dstWidth / 2.0f, dstHeight / 2.0f)
        }
        return matrix
    }
}
