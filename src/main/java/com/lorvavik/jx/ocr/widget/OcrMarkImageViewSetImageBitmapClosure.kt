/*
 * A Runnable that holds one bitmap; its run returns at once when that bitmap is recycled.
 */
package com.lorvavik.jx.ocr.widget

import android.graphics.Bitmap

internal class OcrMarkImageViewSetImageBitmapClosure(private val bm: Bitmap) : Runnable {
    override fun run() {
        if (bm.isRecycled) {
            return
        }
    }
}
