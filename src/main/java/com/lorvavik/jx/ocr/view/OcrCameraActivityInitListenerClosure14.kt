/*
 * Click listener whose handler takes no action for any view.
 */
package com.lorvavik.jx.ocr.view

import android.view.View

/**
 * 什么都没有的点击
 */
internal object OcrCameraActivityInitListenerClosure14 : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
