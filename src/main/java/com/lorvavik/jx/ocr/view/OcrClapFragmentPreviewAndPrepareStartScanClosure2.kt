package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.view.OcrClapFragment.Result

/**
 * Delivers a scan result on the UI thread, but only while it still matches the current scan.
 */
internal class OcrClapFragmentPreviewAndPrepareStartScanClosure2(private val fragment: OcrClapFragment) :
    (Result) -> Unit {
    override fun invoke(result: Result) {
        fragment.runOnUiThreadWithCameraHost {
            // stop once the activity has been detached
            if (fragment.hasDetachedActivity) return@runOnUiThreadWithCameraHost

            // drop results of an outdated scan or a state that has moved on
            if (result.seq != fragment.scanSeq) {
                return@runOnUiThreadWithCameraHost
            }
            // Results are applied only in state 3; any other state means the flow has already
            // moved on.
            if (3 != fragment.mCurrentState) {
                return@runOnUiThreadWithCameraHost
            }
            fragment.onScanResult(result)
        }
    }
}
