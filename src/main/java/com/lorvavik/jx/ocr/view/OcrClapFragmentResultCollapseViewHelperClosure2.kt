/*
 * Builds the camera-side result panel on demand, attaching it to the fragment's commit-result
 * container and wiring its retake action back to the fragment.
 */
package com.lorvavik.jx.ocr.view

import android.widget.FrameLayout
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.util.OcrClapResultCollapseViewHelper

internal class OcrClapFragmentResultCollapseViewHelperClosure2(private val fragment: OcrClapFragment) :
    () -> OcrClapResultCollapseViewHelper {

    override fun invoke(): OcrClapResultCollapseViewHelper {
        val h = OcrClapResultCollapseViewHelper(OcrClapResultCollapseViewHelper.From.CAMERA)
        val fContainer: FrameLayout =
            fragment.view!!.findViewById(R.id.ocr_clap_commit_result)
        h.attach(fContainer)
        h.onRetake {
            // Passes false to retryTakePicture, unlike the no-argument call in the retry dialog.
            fragment.retryTakePicture(false)
        }
        return h
    }
}
