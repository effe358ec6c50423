/*
 * Declares one paged request for wrong-question data, returned as an Await of the parsed response.
 */
package com.lorvavik.phone.student.module.find.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.student.module.find.data.bean.KnowledgeWrongQuestion

interface IStudentWrongQuestionRepository : IRepository {
    /**
     * Every filter defaults to null, so callers pass only the ones they need by name; the
     * implementation decides what a null filter sends.
     */
    fun loadWrongQuestions(color: Int? = null,
                           kname: String? = null,
                           pageNo: Int? = null,
                           pageSize: Int? = null,
                           skid: Long? = null,
                           studentId: Long? = null,
                           subjectid: Long?= null): Await<OkayBaseResponse<KnowledgeWrongQuestion>>
}
