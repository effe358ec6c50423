/*
 * Only the nested Subject carries fields; its all-default constructor lets it be created with no
 * arguments.
 */
package com.lorvavik.phone.common.module.account.data.bean

import androidx.annotation.Keep

/**
 * Subjects a teacher can pick at registration.
 */
@Keep
class SubjectListResp {

    @Keep
    class Subject(
        var subjectId: Long? = null,
        var subjectName: String? = null
    )
}
