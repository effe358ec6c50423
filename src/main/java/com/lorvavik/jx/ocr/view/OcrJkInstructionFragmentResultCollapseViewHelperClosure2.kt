/*
 * Builds a camera-mode result collapse helper and attaches it to the commit-result frame inside
 * the fragment's view. Its retake action calls retryTakePicture(false).
 */
package com.lorvavik.jx.ocr.view

import android.widget.FrameLayout

import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.util.OcrJkResultCollapseViewHelper

internal class OcrJkInstructionFragmentResultCollapseViewHelperClosure2(
    private val fragment: OcrJkInstructionFragment
) : (() -> OcrJkResultCollapseViewHelper) {

    override fun invoke(): OcrJkResultCollapseViewHelper {
        val helper = OcrJkResultCollapseViewHelper(OcrJkResultCollapseViewHelper.From.CAMERA)
        // Because fragment.view!! throws when there is no view, this must run only after the
        // fragment's view exists.
        helper.attach(
            fragment.view!!.findViewById<FrameLayout>(
                R.id.ocr_jk_instruction_commit_result
            )
        )
        helper.onRetake { fragment.retryTakePicture(false) }
        return helper
    }
}
