/*
 * Camera-activity callback that gives the answer fragment's runOnScanPreviewImage a block, which
 * sets the captured bitmap and then finds the answer scan layout in the activity and shows it.
 */
package com.lorvavik.jx.ocr.view

import android.graphics.Bitmap
import com.lorvavik.jx.ocr.R
import com.lorvavik.jx.ocr.widget.OCR_ScanLayout

internal class OCRAnswerFragmentOnTakePictureClosure2(private val fragment: OCR_AnswerFragment, private val bitmap: Bitmap):(OCR_CameraActivity)->Unit {
    override fun invoke(activity: OCR_CameraActivity) {
        fragment.runOnScanPreviewImage {
            setImageBitmap(bitmap)
            val layout = activity.findViewById<OCR_ScanLayout>(R.id.ocr_answer_scan_layout)
            layout.show()
        }
    }
}
