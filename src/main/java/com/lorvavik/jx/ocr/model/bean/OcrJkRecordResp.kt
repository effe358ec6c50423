/*
 * Has the same two-level nullable page as the instruction list, with a photo url and a photo count
 * added to each Item.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * One page of the jk correction records.
 */
@Keep
class OcrJkRecordResp : HttpBaseBean() {

    var data: Data? = null

    @Keep
    class Data {
        var list: List<Item>? = null
    }

    @Keep
    class Item {
        @JvmField
        var instructId: Long = 0
        @JvmField
        var title: String? = null
        @JvmField
        var name: String? = null
        @JvmField
        var content: String? = null
        @JvmField
        var photoUrl: String? = null
        @JvmField
        var photoNum = 0
        var subject: List<Subject>? = null
    }

    @Keep
    class Subject {
        var subjectId: Long = 0
        var subjectName: String? = null
    }
}
