/*
 * Shows a confirmation dialog that cannot be cancelled before a photo is retaken. It keeps the
 * shown dialog in fragment.mDialog so the fragment can track it.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.internal.OkayDoubleButtonDialogInfo
import com.lorvavik.jx.ocr.internal.RemindDialog

/**
 * 重新拍摄前的确认弹窗。
 */
internal class OcrJkInstructionFragmentRetryTakePictureClosure(
    private val fragment: OcrJkInstructionFragment
) : ((OcrCameraActivity) -> Unit) {

    override fun invoke(activity: OcrCameraActivity) {
        val dialogInfo = OkayDoubleButtonDialogInfo(activity)
        // The left button uses the fragment's cancel listener, built from the instruction id and
        // the commit photo id. The photo id is null when commitData is null.
        dialogInfo.onLeftClick = fragment.createCancelListener(fragment.jkInstructId, fragment.commitData?.photoId)
        // The right button retakes first, then dismisses the dialog and clears mDialog, so the
        // fragment stops holding a closed dialog.
        dialogInfo.onRightClick = { dialog ->
            fragment.retryTakePicture()
            dialog.dismiss()
            fragment.mDialog = null
        }
        dialogInfo.content = "还有操作未完成，确定放弃并重新拍摄？"
        dialogInfo.buttonTextLeft = "取消"
        dialogInfo.buttonTextRight = "确定"
        dialogInfo.cancelAble = false
        fragment.mDialog = RemindDialog.ContentTwnBtnDialog(dialogInfo).show()
    }
}
