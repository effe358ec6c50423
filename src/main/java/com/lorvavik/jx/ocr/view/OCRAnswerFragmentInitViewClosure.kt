/*
 * Function from View to Boolean that returns false for every view it receives.
 */
package com.lorvavik.jx.ocr.view

import android.view.View

internal object OCRAnswerFragmentInitViewClosure:Function1<View,Boolean> {
    override fun invoke(view: View): Boolean {
       return  false
    }
}
