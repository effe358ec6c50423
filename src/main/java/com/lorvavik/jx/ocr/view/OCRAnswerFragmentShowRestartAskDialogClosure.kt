/*
 * Camera-activity callback that opens a remind dialog asking the user to confirm leaving the
 * current answer flow. The dialog's content and both button labels come from the activity's string
 * resources, and the activity is held only through a WeakReference.
 */
package com.lorvavik.jx.ocr.view

import android.view.View
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog
import com.lorvavik.jx.ocr.R
import java.lang.ref.WeakReference

internal class OCRAnswerFragmentShowRestartAskDialogClosure(private val fragment: OCR_AnswerFragment):(OCR_CameraActivity)->Unit {
    override fun invoke(it: OCR_CameraActivity) {
        RemindDialog.showDialog(WeakReference(it),9,false,"",it.getString(R.string.ocr_answer_dialog_exit_content),it.getString(R.string.ocr_camera_dialog_exit_left_btn),it.getString(R.string.ocr_camera_dialog_exit_right_btn),"",
            object :RemindDialog.RemindDialogCallback {
                override fun dialogCallBack(view: View, dialog: RemindDialog.BaseDialog) {
                    when (view.id) {
                        // Left button dismisses the dialog first, then resets the fragment before
                        // calling changeUI(1), so the new UI starts from a cleared page.
                        R.id.st_left -> {
                            dialog.dismiss()
                            fragment.reset()
                            fragment.changeUI(1)
                        }
                        // Right button only dismisses, leaving the fragment untouched; clicks on
                        // any other view id are ignored.
                        R.id.st_right -> dialog.dismiss()
                    }
                }
            }
        )
    }
}
