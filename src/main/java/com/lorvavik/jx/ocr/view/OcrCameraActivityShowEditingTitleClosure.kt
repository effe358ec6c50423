/*
 * Adapts a no-argument block into a View.OnClickListener, ignoring the clicked view.
 */
package com.lorvavik.jx.ocr.view

import android.view.View

internal class OcrCameraActivityShowEditingTitleClosure(
    private val block: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        block.invoke()
    }
}
