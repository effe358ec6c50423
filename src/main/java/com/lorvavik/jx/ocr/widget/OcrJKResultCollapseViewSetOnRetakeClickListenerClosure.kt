/*
 * Passes clicks from a Kotlin function on to the wrapped View.OnClickListener, unchanged.
 */
package com.lorvavik.jx.ocr.widget

import android.view.View

internal class OcrJKResultCollapseViewSetOnRetakeClickListenerClosure(private val listener: View.OnClickListener) : (View) -> Unit {
    override fun invoke(viewL: View) {
        listener.onClick(viewL)
    }
}
