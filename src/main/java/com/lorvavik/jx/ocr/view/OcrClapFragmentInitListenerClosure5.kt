/*
 * Shared click listener whose onClick takes no action for any view.
 */
package com.lorvavik.jx.ocr.view

import android.view.View

internal object OcrClapFragmentInitListenerClosure5 : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
