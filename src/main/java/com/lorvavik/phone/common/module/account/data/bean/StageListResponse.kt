/*
 * The outer class has no fields and only groups two Keep types: a stage with nullable id, name and
 * subject list, and a subject with nullable id and name.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

@Keep
class StageListResponse {

    @Keep
    class Item(
            var stageId: Long? = null,
            var stageName: String? = null,
            var subjectList: ArrayList<SubjectItem>? = null
    )

    @Keep
    class SubjectItem(
            var subjectId: Long? = null,
            var subjectName: String? = null
    )
}
