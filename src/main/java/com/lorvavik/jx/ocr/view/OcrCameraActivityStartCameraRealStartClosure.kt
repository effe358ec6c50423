/*
 * Creates a fresh CameraView, configures it through the activity's init extension and stores it as
 * mCurrentCameraView. It then puts the view in the camera container, requests the given preview
 * size, attaches CameraEventHandler and starts the camera.
 */
package com.lorvavik.jx.ocr.view

import android.widget.FrameLayout
import com.lorvavik.jx.ocr.R
import com.wonderkiln.camerakit.CameraView

internal class OcrCameraActivityStartCameraRealStartClosure(
    val activity: OcrCameraActivity,
    private val previewWidth: Int,
    private val previewHeight: Int
) : () -> Unit {

    override fun invoke() {
        val cameraView = CameraView(activity)
        with(activity) { cameraView.init() }
        activity.mCurrentCameraView = cameraView
        // Index 0 places the camera view beneath the container's other children.
        activity.findViewById<FrameLayout>(R.id.ocr_camera_container)
            .addView(cameraView, 0)
        cameraView.setExpectPreviewSize(previewWidth, previewHeight)
        cameraView.addCameraKitListener(CameraEventHandler(this))
        cameraView.start()
    }
}
