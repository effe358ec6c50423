package com.lorvavik.phone.common.module.magiccamera.init

import com.lorvavik.phone.ocr.api.OCRApi
import kotlinx.coroutines.CoroutineScope

// Main-thread block that tells the OCR module about a new JK push.
class MagicCameraInitRegisterPushMessageListenerOnMessageInlinedRunOnMainClosure1x2 :
    suspend (CoroutineScope) -> Unit {
    /**
     * This carries no payload; the OCR module only learns that a new JK push arrived.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        OCRApi.commonEventHelper.notifyNewJKPush()
    }
}
