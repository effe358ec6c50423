/*
 * Has the same shape as OcrClapSubmitInfo: data and photoId are both nullable, so the id must be
 * checked before use.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * Answer to a submitted photo: the id its analysis result is fetched and pushed under.
 */
@Keep
class OcrJKInstructionSubmitInfo : HttpBaseBean() {

    var data: Data? = null

    @Keep
    class Data {
        var photoId: Long? = null
    }
}
