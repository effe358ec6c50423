/*
 * data starts non-null, with noticeStatus at 0 and noticeMsg an empty string until a response sets
 * them.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * Whether a new task notice is shown (noticeStatus 1) and its text.
 */
@Keep
class OcrFetchNewTaskMessageResponse : HttpBaseBean() {

    var data: Data = Data()

    @Keep
    class Data {
        var noticeStatus = 0
        var noticeMsg: String = ""
    }
}
