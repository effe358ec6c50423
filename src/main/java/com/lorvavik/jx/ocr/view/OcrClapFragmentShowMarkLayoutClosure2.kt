/*
 * Switches the fragment into rectangle-edit mode by enabling marker gestures and edit mode,
 * showing the editing title and edit buttons, and hiding the edit guide.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorvavik.jx.ocr.R

internal class OcrClapFragmentShowMarkLayoutClosure2(private val fragment: OcrClapFragment) : () -> Unit {
    override fun invoke() {
        // Gestures are enabled before edit mode so the marker accepts drags once editing opens.
        fragment.rectMarker.gestureDetector.enable = true
        fragment.rectMarker.openEditMode = true
        fragment.showEditingTitle(true, fragment::closeEditing)

        val fButtons: FrameLayout =
            fragment.view!!.findViewById(R.id.ocr_clap_edit_rl_buttons)
        fButtons.visibility = View.VISIBLE

        val ivOk: ImageView = fragment.view!!
            .findViewById(R.id.ocr_clap_edit_complete)
        // The complete button and the title's close action both end editing through closeEditing.
        ivOk.setOnClickListener { fragment.closeEditing() }

        fragment.showGuideForEdit(false)
    }

}
