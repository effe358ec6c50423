/*
 * Sends a scan result to the fragment on the UI thread. It is delivered only if the activity is
 * still attached, the result's seq matches scanSeq, and mCurrentState equals 3.
 */
package com.lorvavik.jx.ocr.view

/**
 * 扫描结果回到 UI 线程处理；已脱离、序号过期或状态不符时丢弃。
 */
internal class OcrJkInstructionFragmentPreviewAndPrepareStartScanClosure2(
    private val fragment: OcrJkInstructionFragment
) : ((OcrJkInstructionFragment.Result) -> Unit) {

    override fun invoke(result: OcrJkInstructionFragment.Result) {
        fragment.runOnUiThreadWithCameraHost {
            if (fragment.hasDetachedActivity) return@runOnUiThreadWithCameraHost
            // A result with a different seq is dropped: for example, result.seq 4 when scanSeq is
            // 5.
            if (result.seq != fragment.scanSeq) return@runOnUiThreadWithCameraHost
            if (3 != fragment.mCurrentState) return@runOnUiThreadWithCameraHost
            fragment.onScanResult(result)
        }
    }
}
