/*
 * Supplies the upload bridge feature with the current login client type, read again on every
 * access.
 */
package com.lorvavik.phone.ocr.bridge

import com.lorvavik.phone.common.bridge.BridgeUploadFeature
import com.lorvavik.phone.ocr.api.OcrLoginClientType
import com.lorvavik.phone.ocr.api.internal.loginClientType

object BridgeUploadForMagicCamera : BridgeUploadFeature<OcrLoginClientType> {

    override val extra: OcrLoginClientType get() = loginClientType

}
