package com.lorvavik.jx.ocr.view

import android.view.View

/**
 * Deferred step after a successful submit that moves to state 5 only if still valid.
 */
internal class OcrClapFragmentSubmitSuccessUIInlinedRunLambda1(
    private val view: View,
    private val fragment: OcrClapFragment,
) : Runnable {
    override fun run() {
        // A view with no parent is detached from the screen, so the result is not shown.
        if (view.parent == null) {
            return
        }

        // Only state 4 may advance; any other state means the user has moved on.
        if (4 != fragment.mCurrentState) {
            return
        }
        // a dialog is open: remember the photo and show the result later
        if (fragment.mDialog?.isShowing == true) {
            fragment.waitShowResultJkInstructPid = fragment.commitData?.photoId
            return
        }
        fragment.changeState(5)
    }
}
