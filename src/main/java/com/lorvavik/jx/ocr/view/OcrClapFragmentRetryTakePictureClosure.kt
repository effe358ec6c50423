/*
 * Shows a non-cancelable two-button confirm dialog before retaking a photo: the left button uses
 * the fragment's cancel listener for the current photoId, and the right one retakes. The shown
 * dialog is kept in fragment.mDialog.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.internal.OkayDoubleButtonDialogInfo
import com.lorvavik.jx.ocr.internal.RemindDialog

internal class OcrClapFragmentRetryTakePictureClosure(private val fragment: OcrClapFragment) :
    (OcrCameraActivity) -> Unit {
    override fun invoke(activity: OcrCameraActivity) {
        val dialogInfo = OkayDoubleButtonDialogInfo(activity)
        dialogInfo.onLeftClick = fragment.createCancelListener(fragment.commitData?.photoId)
        dialogInfo.onRightClick = {
            fragment.retryTakePicture()
            it.dismiss()
            fragment.mDialog = null
        }
        dialogInfo.content = "还有操作未完成，确定放弃并重新拍摄？"
        dialogInfo.buttonTextLeft = "取消"
        dialogInfo.buttonTextRight = "确定"
        // Outside taps and back cannot close it, so one of the two buttons must be chosen.
        dialogInfo.cancelAble = false
        fragment.mDialog = RemindDialog.ContentTwnBtnDialog(dialogInfo).show()
    }

}
