/*
 * Exposes, through @ApiService, two stateless calls that each open a screen from the OCR view
 * package using the Context the caller passes in.
 */
package com.lorvavik.phone.common.module.magiccamera

import android.content.Context
import com.lorvavik.jx.ocr.view.OcrCameraActivity
import com.lorvavik.jx.ocr.view.OcrRecordActivity
import com.p2m.annotation.module.api.ApiService

/**
 * desc:MagicCamera-api暴露
 */
@ApiService
class MagicCameraService {

  fun openMagicCamera(context: Context) {
    OcrCameraActivity.launch(context)
  }

  fun openOcrRecord(context: Context) {
    OcrRecordActivity.launcherActivity(context)
  }

}
