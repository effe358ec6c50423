/*
 * Handles light-sensor readings by storing the latest brightness flag. When it is dark and the
 * flash value is anything but 3, it shows the low-light tip and schedules hideLightTip after 3,000
 * ms.
 */
package com.lorvavik.jx.ocr.view

import android.util.Log
import android.view.View
import android.widget.TextView
import com.lorvavik.jx.ocr.R

/**
 * 光线感应回调
 */
internal class OcrCameraActivityRegisterLightSensorClosure(
    private val activity: OcrCameraActivity
) : (Boolean) -> Unit {
    override fun invoke(isLight: Boolean) {
        Log.e("OcrCameraActivity", "光线感应  isLight:$isLight")
        activity.isLight = isLight
        if (!isLight && activity.mCurrentCameraView?.flash != 3) {
            activity.findViewById<TextView>(R.id.ocr_camera_light_tip).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.ocr_camera_light_tip).removeCallbacks(null)
            activity.findViewById<TextView>(R.id.ocr_camera_light_tip).postDelayed({
                activity.hideLightTip()
            }, 3_000)
        }
    }
}
