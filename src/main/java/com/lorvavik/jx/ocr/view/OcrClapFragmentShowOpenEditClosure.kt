/*
 * Click listener that runs the supplied block on every click, ignoring which view was clicked.
 */
package com.lorvavik.jx.ocr.view

import android.view.View

internal class OcrClapFragmentShowOpenEditClosure(private val whenOpenBlock: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        whenOpenBlock()
    }
}
