/*
 * Click listener that runs the supplied whenOpenBlock on every click, whatever view was clicked.
 */
package com.lorvavik.jx.ocr.view

import android.view.View

internal class OcrJkInstructionFragmentShowOpenEditClosure(
    private val whenOpenBlock: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        whenOpenBlock()
    }
}
