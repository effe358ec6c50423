/*
 * Both data and status are nullable, so a missing status reads as null rather than as any code.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * State of one instruction; status 2 means expired.
 */
@Keep
class OcrJkInstructionStatusResp : HttpBaseBean() {

    var data: Data? = null

    @Keep
    class Data {
        var status: Int? = null
    }
}
