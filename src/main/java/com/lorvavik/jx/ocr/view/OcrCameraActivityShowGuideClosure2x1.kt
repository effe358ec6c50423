/*
 * Predicate that is true only for the edit container inside guideEditView; while guideEditView is
 * null, it matches no non-null view.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import com.lorvavik.jx.ocr.R

/**
 * 是否是编辑区域容器
 */
internal class OcrCameraActivityShowGuideClosure2x1(
    private val activity: OcrCameraActivity
) : (View) -> Boolean {
    override fun invoke(it: View): Boolean {
        return it == activity.guideEditView?.findViewById<View>(R.id.ocr_guide_edit_container)
    }
}
