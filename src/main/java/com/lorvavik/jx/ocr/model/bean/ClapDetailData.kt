/*
 * Serializable bean for one photo record, with its URLs, Rectangle and PointF lists, counts,
 * status and failure reason.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ClapDetailData : Serializable {

    @JvmField
    var photoId: Long? = null
    @JvmField
    var photoUrl: String? = null
    @JvmField
    var photoThumbnail: String? = null
    var photoDesc: String? = null
    var rectangularList: ArrayList<Rectangle>? = null
    var pointList: ArrayList<PointF>? = null
    var questionNum = 0
    var keyNum = 0

    @JvmField
    var status = 0
    var knowLedgeDegree: ArrayList<OcrJkAnalyseResultResp.Item>? = null

    var failReason: String? = null

    /** 创建时间 */
    var createAt: Long = 0
}
