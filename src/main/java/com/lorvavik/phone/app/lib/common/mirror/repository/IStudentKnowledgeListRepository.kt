/*
 * Contract for fetching one page of a student's knowledge points in a subject, returned as an
 * awaitable wrapped response.
 */
package com.lorvavik.phone.app.lib.common.mirror.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.mirror.bean.KnowledgeCenterList
import com.lorvavik.phone.common.api.coroutines.Await

/**
 * @describe 得到用户知识点列表
 */
interface IStudentKnowledgeListRepository {

    fun loadKnowledgeCenterList(pageNo: Int, pageSize: Int, studentId: Long, subjectId: Long): Await<OkayBaseResponse<KnowledgeCenterList>>

}
