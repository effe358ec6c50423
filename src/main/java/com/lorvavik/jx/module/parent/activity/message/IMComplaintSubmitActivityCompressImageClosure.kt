/*
 * Collects the rotations and flips reported by a PhotoCorrector listener into the shared Matrix;
 * each one is composed after the transforms already on it.
 */
package com.lorvavik.jx.module.parent.activity.message

import android.graphics.Matrix

import com.wonderkiln.camerakit.PhotoCorrector

class IMComplaintSubmitActivityCompressImageClosure internal constructor(
    private val matrix: Matrix
) : PhotoCorrector.OnListener {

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
