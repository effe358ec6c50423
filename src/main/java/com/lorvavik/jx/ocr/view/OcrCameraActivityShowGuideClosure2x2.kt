/*
 * Closes the edit guide by clearing guideEditShowed and hiding guideEditView, if present; the
 * passed view is unused.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import androidx.core.view.isVisible

/**
 * 编辑区域关闭
 */
internal class OcrCameraActivityShowGuideClosure2x2(
    private val activity: OcrCameraActivity
) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.guideEditShowed = false
        activity.guideEditView?.isVisible = false
    }
}
