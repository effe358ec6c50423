package com.lorvavik.phone.common.module.magiccamera.init

import com.lorvavik.phone.ocr.api.OCRApi
import kotlinx.coroutines.CoroutineScope

// Main-thread block that forwards a clap result push to the OCR module.
class MagicCameraInitRegisterPushMessageListenerOnMessageInlinedRunOnMainClosure1x3(
    private val picId: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only the picture id is forwarded. A clap result carries no instruction id.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        OCRApi.commonEventHelper.notifyClapResult(picId)
    }
}
