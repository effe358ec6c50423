/*
 * Holds a nullable page of KItem entries plus an optional page size.
 */
package com.lorvavik.phone.student.module.find.data.bean

import androidx.annotation.Keep

@Keep
class KSearchResponse {
    var list: List<KItem>? = null
    var pageSize: Int? = null
}
