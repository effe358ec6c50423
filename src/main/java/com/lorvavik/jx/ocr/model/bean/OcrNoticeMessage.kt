/*
 * data starts non-null with an empty list and teacherInstructStatus 0, so both can be read before
 * a response fills them.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * The jk notice messages and the teacher instruction status.
 */
@Keep
class OcrNoticeMessage : HttpBaseBean() {

    var data: Data = Data()

    @Keep
    class Data {
        var list: List<String> = emptyList()
        var teacherInstructStatus = 0
    }
}
