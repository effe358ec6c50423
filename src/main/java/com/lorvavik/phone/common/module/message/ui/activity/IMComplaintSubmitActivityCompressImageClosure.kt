/*
 * Implements a PhotoCorrector listener that applies each reported rotation and flip to the
 * supplied Matrix as a post-operation, so corrections build up in callback order.
 */
package com.lorvavik.phone.common.module.message.ui.activity

import android.graphics.Matrix
import com.wonderkiln.camerakit.PhotoCorrector

class IMComplaintSubmitActivityCompressImageClosure(private val matrix: Matrix) : PhotoCorrector.OnListener {

    override fun onRotate(degree: Int) {
        matrix.postRotate((+degree).toFloat())
    }

    override fun onFlipHorizontal() {
        matrix.postScale(-1f, +1f)
    }

    override fun onFlipVertical() {
        matrix.postScale(+1f, -1f)
    }
}
