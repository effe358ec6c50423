/*
 * Everything here is nullable, from data down to each field, so every read needs a check.
 * ocrSubjectIds holds a list of ids, and rectangularList holds OcrScanRectangular boxes.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * Scan result of a clap photo: the corrected picture, its subject and the boxes found.
 */
@Keep
class OcrClapScanInfo : HttpBaseBean() {

    var data: Data? = null

    @Keep
    class Data {
        var ocrId: Long? = null
        var correctUrl: String? = null
        var ocrSubjectName: String? = null
        var ocrSubjectIds: List<Long>? = null
        var rectangularList: List<OcrScanRectangular>? = null
    }
}
