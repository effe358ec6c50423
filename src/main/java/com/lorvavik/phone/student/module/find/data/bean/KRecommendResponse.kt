/*
 * Wraps a nullable list of KItem entries, kept from code shrinking by @Keep.
 */
package com.lorvavik.phone.student.module.find.data.bean

import androidx.annotation.Keep

@Keep
class KRecommendResponse {
    var list: List<KItem>? = null
}
