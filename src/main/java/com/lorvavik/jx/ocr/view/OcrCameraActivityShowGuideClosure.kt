/*
 * Shows the guide overlay, inflating its ViewStub only on the first call and reusing the inflated
 * view afterwards. Tapping the overlay hides it and clears guideMarkShowed.
 */
package com.lorvavik.jx.ocr.view

import android.view.ViewStub
import androidx.core.view.isVisible
import com.lorvavik.jx.ocr.R
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2

/**
 * 显示引导蒙层
 */
internal class OcrCameraActivityShowGuideClosure(
    private val activity: OcrCameraActivity
) : () -> Unit {
    override fun invoke() {
        activity.guideMarkShowed = true
        // A ViewStub can be inflated only once, so this null check keeps later calls from
        // inflating it again.
        if (activity.guideMarkView == null) {
            activity.guideMarkView = activity.findViewById<ViewStub>(R.id.ocr_guide_mark).inflate()
            activity.guideMarkView?.setOnClickListener2 {
                activity.guideMarkShowed = false
                activity.guideMarkView?.isVisible = false
            }
        }
        activity.guideMarkView?.isVisible = true
    }
}
