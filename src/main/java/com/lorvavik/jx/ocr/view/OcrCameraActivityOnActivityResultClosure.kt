/*
 * Accumulates photo corrections into the supplied Matrix as post-concatenated transforms, so they
 * apply in the order the callbacks arrive.
 */
package com.lorvavik.jx.ocr.view

import android.graphics.Matrix
import com.wonderkiln.camerakit.PhotoCorrector

class OcrCameraActivityOnActivityResultClosure(private val matrix: Matrix) : PhotoCorrector.OnListener {
    override fun onRotate(degree: Int) {
        matrix.postRotate(degree.toFloat())
    }

    override fun onFlipHorizontal() {
        matrix.postScale(-1f, 1f)
    }

    override fun onFlipVertical() {
        matrix.postScale(1f, -1f)
    }
}
