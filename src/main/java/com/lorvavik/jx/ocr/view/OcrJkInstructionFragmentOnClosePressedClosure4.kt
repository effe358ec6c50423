/*
 * Close-press action that hands the given activity to checkAndDoBackForJK for its back handling.
 */
package com.lorvavik.jx.ocr.view

internal object OcrJkInstructionFragmentOnClosePressedClosure4 : (OcrCameraActivity) -> Unit {
    override fun invoke(activity: OcrCameraActivity) {
        activity.checkAndDoBackForJK()
    }
}
