/*
 * Shows the edit guide overlay on the activity and sets guideEditShowed on every call. The overlay
 * is inflated from its ViewStub only when guideEditView is still null, and later calls just make
 * the cached view visible.
 */
package com.lorvavik.jx.ocr.view

import android.view.ViewGroup
import android.view.ViewStub
import androidx.core.view.isVisible
import com.lorvavik.jx.ocr.R
import com.lorvavik.phone.common.bridge.internal.setOnClickListener2
import com.lorvavik.phone.common.utils.design.adaptPxUI

internal class OcrCameraActivityShowGuideClosure2(val activity: OcrCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.guideEditShowed = true
        // A ViewStub can be inflated only once, so the result is cached in guideEditView.
        if (activity.guideEditView == null) {
            val inflated = activity.findViewById<ViewStub>(R.id.ocr_guide_edit).inflate()
            activity.guideEditView = inflated as ViewGroup
            activity.guideEditView?.adaptPxUI(OcrCameraActivityShowGuideClosure2x1(activity))
            activity.guideEditView?.setOnClickListener2(l = OcrCameraActivityShowGuideClosure2x2(activity))
        }
        activity.guideEditView?.isVisible = true
    }
}
