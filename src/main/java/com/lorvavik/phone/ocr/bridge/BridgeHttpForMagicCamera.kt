/*
 * Supplies the HTTP bridge feature with the current login client type, read again on every access.
 */
package com.lorvavik.phone.ocr.bridge

import com.lorvavik.phone.common.bridge.BridgeHttpFeature
import com.lorvavik.phone.ocr.api.OcrLoginClientType
import com.lorvavik.phone.ocr.api.internal.loginClientType

object BridgeHttpForMagicCamera : BridgeHttpFeature<OcrLoginClientType> {

    override val extra: OcrLoginClientType get() = loginClientType

}
