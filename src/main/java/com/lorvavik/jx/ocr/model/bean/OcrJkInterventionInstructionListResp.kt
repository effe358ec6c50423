/*
 * A page is data.list, and both levels may be null. Item and Subject sit beside Data, not inside
 * it, so they are referenced as OcrJkInterventionInstructionListResp.Item and
 * OcrJkInterventionInstructionListResp.Subject.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * One page of the instructions that can be photographed.
 */
@Keep
class OcrJkInterventionInstructionListResp : HttpBaseBean() {

    var data: Data? = null

    @Keep
    class Data {
        var list: List<Item>? = null
    }

    @Keep
    class Item {
        var instructId: Long = 0
        var title: String? = null
        var name: String? = null
        var content: String? = null
        var expireTag: String? = null
        /**
         * An item's subjects may be null as well as empty.
         */
        var subject: List<Subject>? = null
    }

    @Keep
    class Subject {
        var subjectId: Long = 0
        var subjectName: String? = null
    }
}
