/*
 * Nullable holder for one item in the list responses.
 */
package com.lorvavik.phone.student.module.find.data.bean

import androidx.annotation.Keep

@Keep
class KItem {
    var color: Int? = null
    var skid: Long? = null
    var skname: String? = null
    var subject_id: Long? = null

    /**
     * Has no storage of its own; it returns color.
     */
    val level: Int?
        get() = color
}
