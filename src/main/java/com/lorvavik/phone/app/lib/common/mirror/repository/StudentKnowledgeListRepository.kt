/*
 * Fetches one page of a student's knowledge points by posting the four arguments as a JSON body
 * and handing back the typed, awaitable reply.
 */
package com.lorvavik.phone.app.lib.common.mirror.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.app.lib.common.mirror.bean.KnowledgeCenterList
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.common.api.utils.await.toClass
import org.json.JSONObject

/**
 * @describe 得到用户知识点列表
 */
class StudentKnowledgeListRepository : IStudentKnowledgeListRepository {

    override fun loadKnowledgeCenterList(pageNo: Int, pageSize: Int, studentId: Long, subjectId: Long): Await<OkayBaseResponse<KnowledgeCenterList>> {
        // All four values go into one JSON object, which wrapToString turns into the body added to
        // the POST request.
        val knowledgeMap = JSONObject()
        knowledgeMap.put("pageNo", pageNo)
        knowledgeMap.put("pageSize", pageSize)
        knowledgeMap.put("studentId", studentId)
        knowledgeMap.put("subjectId", subjectId)
        // toClass yields the awaitable typed to this method's return value.
        return HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/centerKlist")
            .addAll(knowledgeMap.wrapToString())
            .toClass()
    }
}
