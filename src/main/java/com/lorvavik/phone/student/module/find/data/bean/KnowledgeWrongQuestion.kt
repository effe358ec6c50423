/*
 * Holds a nullable list of question id and URL pairs, plus an optional page size.
 */
package com.lorvavik.phone.student.module.find.data.bean

import androidx.annotation.Keep

@Keep
class KnowledgeWrongQuestion {
    var questionURLList: List<KnowledgeWrongBean>? = null
    var pageSize: Int? = null
}
