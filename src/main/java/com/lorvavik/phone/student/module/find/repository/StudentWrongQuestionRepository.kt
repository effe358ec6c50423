/*
 * Sends the wrong-question list request as a JSON post built from the caller's optional filters,
 * and returns the Await that parses the reply.
 */
package com.lorvavik.phone.student.module.find.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.student.module.find.data.bean.KnowledgeWrongQuestion
import org.json.JSONObject

class StudentWrongQuestionRepository: IStudentWrongQuestionRepository {

    override fun loadWrongQuestions(color: Int?, kname: String?, pageNo: Int?, pageSize: Int?, skid: Long?, studentId: Long?, subjectid: Long?): Await<OkayBaseResponse<KnowledgeWrongQuestion>> {
        // org.json's put removes the key when the value is null, so only filters that were given
        // appear in the body. For example, color 2 and pageNo 1 with everything else null produces
        // a body with only color and pageNo.
        val json = JSONObject().apply {
            put("color", color)
            put("kname", kname)
            put("pageNo", pageNo)
            put("pageSize", pageSize)
            put("skid", skid)
            put("studentId", studentId)
            put("subjectid", subjectid)
        }
        // Key spellings such as skid and subjectid differ in case from skId and subjectId in
        // StudentMagicRepository, and they are sent exactly as written.
        return HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/getWrongQuestionListBySkid")
            .addAll(json.wrapToString()).toParser()
    }

}
