/*
 * Wraps a View.OnClickListener as a Kotlin function and passes the clicked view through to it.
 */
package com.lorvavik.jx.ocr.widget

import android.view.View

internal class OcrClapResultCollapseViewSetOnRetakeClickListenerClosure(private val listener: View.OnClickListener) : (View) -> Unit {
    override fun invoke(viewL: View) {
        listener.onClick(viewL)
    }
}
