/*
 * A title plus a nullable list of JkDetailItem; both start as null.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep

@Keep
class JkDetailData {
    var title: String? = null
    var list: List<JkDetailItem>? = null
}
