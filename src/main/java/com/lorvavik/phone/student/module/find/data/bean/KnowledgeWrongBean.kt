/*
 * Pairs a question id with its URL; both fields may be null.
 */
package com.lorvavik.phone.student.module.find.data.bean

import androidx.annotation.Keep

@Keep
class KnowledgeWrongBean {
    var questionId: Long? = null
    var questionURL: String? = null
}
