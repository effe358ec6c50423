/*
 * Runs after a submit succeeds and moves the fragment to showing the result, but only while the
 * preview view is still attached and the fragment is still analysing.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import com.lorvavik.jx.ocr.widget.OcrPreviewImageView

internal class OcrJkInstructionFragmentSubmitSuccessUIInlinedRunLambda1(private val view: View, private val fragment: OcrJkInstructionFragment) : Runnable {
    override fun run() {
        // 4: 分析中, 5: 显示结果
        if ((view as OcrPreviewImageView).parent != null && fragment.mCurrentState == 4) {
            // While a dialog is open, the state stays at 4 and the instruction and photo ids are
            // stored in the fragment; otherwise state 5 is set at once.
            if (fragment.mDialog?.isShowing == true) {
                // 当前有弹窗显示
                fragment.waitShowResultJkInstructId = fragment.jkInstructId
                fragment.waitShowResultJkInstructPid = fragment.commitData?.photoId
            } else {
                // 当前没有弹窗显示
                fragment.changeState(5)
            }
        }
    }
}
