/*
 * data starts non-null, with status and both counts at 0 and an empty knowLedgeDegree list;
 * photoDesc and failReason may be null.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean
import java.io.Serializable

/**
 * Analysis result of one photo: status 0 processing, 1 done, 2 failed.
 */
@Keep
class OcrJkAnalyseResultResp : HttpBaseBean() {

    var data: Data = Data()

    @Keep
    class Data {
        var status = 0
        var questionNum = 0
        var keyNum = 0
        var photoDesc: String? = null
        var failReason: String? = null
        var knowLedgeDegree: ArrayList<Item> = ArrayList()
    }

    /** One knowledge point and its mastery level (kColor -1 to 5, kColorName its label). */
    @Keep
    class Item : Serializable {
        @JvmField
        var kId: Long = 0
        @JvmField
        var kName: String? = null
        @JvmField
        var kColor = 0
        @JvmField
        var kColorName: String? = null
    }
}
