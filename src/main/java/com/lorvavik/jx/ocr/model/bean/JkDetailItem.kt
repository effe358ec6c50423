/*
 * Serializable bean for one photo item, with its URLs, description, shape lists, status and
 * failure reason.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class JkDetailItem : Serializable {

    @Keep
    var photoId: Long? = null
    @Keep
    var photoUrl: String? = null
    @Keep
    var photoThumbnail: String? = null
    @Keep
    var photoDesc: String? = null
    var rectangularList: ArrayList<Rectangle>? = null
    var pointList: ArrayList<PointF>? = null

    @Keep
    var status = 0

    var failReason: String? = null
}
