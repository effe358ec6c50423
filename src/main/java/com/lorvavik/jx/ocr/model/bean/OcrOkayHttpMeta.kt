/*
 * Holds an error message and code; the record models fill it from failed list fetches.
 */
package com.lorvavik.jx.ocr.model.bean

class OcrOkayHttpMeta {
    var emsg: String? = null
    var ecode: Int? = null
}
