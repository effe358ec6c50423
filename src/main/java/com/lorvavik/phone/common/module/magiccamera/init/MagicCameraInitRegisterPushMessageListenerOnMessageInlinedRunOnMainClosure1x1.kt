package com.lorvavik.phone.common.module.magiccamera.init

import com.lorvavik.phone.ocr.api.OCRApi
import kotlinx.coroutines.CoroutineScope

// Main-thread block that forwards a JK result push to the OCR module.
class MagicCameraInitRegisterPushMessageListenerOnMessageInlinedRunOnMainClosure1x1(
    private val instructionID: Long,
    private val instructionPicID: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * The instruction and picture ids are passed through unchanged to the OCR module.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        OCRApi.commonEventHelper.notifyJKResult(instructionID, instructionPicID)
    }
}
