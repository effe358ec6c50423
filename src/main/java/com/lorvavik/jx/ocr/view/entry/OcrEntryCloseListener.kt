/*
 * Click handler function that forwards every click to the callback's onCloseClick.
 */
package com.lorvavik.jx.ocr.view.entry

import android.view.View

internal class OcrEntryCloseListener(private val callback: OcrEntryCallback) : (View) -> Unit {
    override fun invoke(v: View) {
        callback.onCloseClick()
    }
}
