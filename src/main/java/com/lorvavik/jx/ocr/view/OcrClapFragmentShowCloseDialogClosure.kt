/*
 * Shows a non-cancelable two-button confirm dialog with caller-supplied text: the left button uses
 * the fragment's cancel listener for the current photoId, and the right finishes the camera
 * activity. The shown dialog is stored in fragment.mDialog.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.internal.OkayDoubleButtonDialogInfo
import com.lorvavik.jx.ocr.internal.RemindDialog

internal class OcrClapFragmentShowCloseDialogClosure(
    private val fragment: OcrClapFragment,
    private val content: String,
) :
    (OcrCameraActivity) -> Unit {
    override fun invoke(activity: OcrCameraActivity) {
        val dialogInfo = OkayDoubleButtonDialogInfo(activity)
        dialogInfo.onLeftClick = fragment.createCancelListener(fragment.commitData?.photoId)
        dialogInfo.onRightClick = {
            activity.finish()
            it.dismiss()
            fragment.mDialog = null
        }
        dialogInfo.content = content
        dialogInfo.buttonTextLeft = "取消"
        dialogInfo.buttonTextRight = "确定"
        dialogInfo.cancelAble = false
        fragment.mDialog = RemindDialog.ContentTwnBtnDialog(dialogInfo).show()
    }

}
