/*
 * Shows a confirmation dialog that cannot be cancelled, with caller-supplied text, before leaving
 * the camera screen. It keeps the shown dialog in fragment.mDialog.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.internal.OkayDoubleButtonDialogInfo
import com.lorvavik.jx.ocr.internal.RemindDialog

internal class OcrJkInstructionFragmentShowCloseDialogClosure(
    private val fragment: OcrJkInstructionFragment,
    private val content: String
) : ((OcrCameraActivity) -> Unit) {

    override fun invoke(activity: OcrCameraActivity) {
        val dialogInfo = OkayDoubleButtonDialogInfo(activity)
        // The left button uses the fragment's cancel listener, built from the instruction id and
        // the commit photo id. The photo id is null when commitData is null.
        dialogInfo.onLeftClick = fragment.createCancelListener(fragment.jkInstructId, fragment.commitData?.photoId)
        // The right button runs the activity's back handling, then dismisses the dialog and clears
        // mDialog so the fragment stops holding it.
        dialogInfo.onRightClick = { dialog ->
            activity.checkAndDoBackForJK()
            dialog.dismiss()
            fragment.mDialog = null
        }
        dialogInfo.content = content
        dialogInfo.buttonTextLeft = "取消"
        dialogInfo.buttonTextRight = "确定"
        dialogInfo.cancelAble = false
        fragment.mDialog = RemindDialog.ContentTwnBtnDialog(dialogInfo).show()
    }
}
