/*
 * Click listener with an empty handler, so clicks on the view it is set on do nothing.
 */
package com.lorvavik.jx.ocr.view

import android.view.View

internal object OcrJkInstructionFragmentInitListenerClosure3 : View.OnClickListener {
    override fun onClick(view: View) {}
}
