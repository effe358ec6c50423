/*
 * Puts the fragment into mark-editing mode. It enables the rect marker's gestures and edit mode,
 * and shows an editing title that closes through closeEditing. It also reveals the edit button bar
 * and hides the edit guide.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.lorvavik.jx.ocr.R

internal class OcrJkInstructionFragmentShowMarkLayoutClosure2(
    private val fragment: OcrJkInstructionFragment
) : (() -> Unit) {

    override fun invoke() {
        fragment.rectMarker.gestureDetector.enable = true
        fragment.rectMarker.openEditMode = true
        fragment.showEditingTitle(true, fragment::closeEditing)
        // Because view!! is used, this throws if the fragment's view has not been created yet.
        fragment.view!!.findViewById<FrameLayout>(R.id.ocr_jk_edit_rl_buttons).setVisibility(View.VISIBLE)
        // The complete button and the title's close action both end editing through the same
        // closeEditing call.
        fragment.view!!.findViewById<ImageView>(R.id.ocr_jk_edit_complete).setOnClickListener { fragment.closeEditing() }
        fragment.showGuideForEdit(false)
    }
}
