/*
 * Knowledge point entry held in the search and recommendation lists.
 */
package com.lorvavik.phone.parent.module.find.model.bean

import androidx.annotation.Keep

/**
 * @Description 找找本课程k库知识点数据模型
 **/
@Keep
class KItem {
    var subject_id: Long? = null
    var skid: Long? = null
    var skname: String? = null
    var color: Int? = null
    /**
     * Returns color, so it has no separate value of its own.
     */
    val level: Int?
        get() = color
}
