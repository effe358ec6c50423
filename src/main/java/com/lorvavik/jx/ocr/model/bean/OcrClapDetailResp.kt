/*
 * Adds one ClapDetailData, stored in data, to HttpBaseBean's fields; data starts as null.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

@Keep
class OcrClapDetailResp : HttpBaseBean() {

    var data: ClapDetailData? = null
}
