/*
 * Builds the magic mirror requests. Two of them are JSON posts through HttpWrapper, turned into an
 * Await by toParser. The other two look up the current student's id from the shared account state
 * and then delegate to the injected Http client. Both lookups fall back to id 0 when no id can be
 * resolved.
 */
package com.lorvavik.phone.student.module.find.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.student.module.find.data.bean.KSearchResponse
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKeys
import com.lorvavik.phone.student.module.find.data.bean.Subjects
import com.lorvavik.phone.student.module.find.data.remote.Http
import com.p2m.core.P2M
import org.json.JSONException

class StudentMagicRepository(private val http: Http) : IStudentMagicRepository {

    /**
     * Fills RequestParams, converts them with wrapToString, adds them to the post, and toParser
     * turns the call into the Await that the caller receives.
     */
    override fun loadMagicMirrorKeys(skId: Long?, subjectId: Long, studentId: Long): Await<OkayBaseResponse<MagicMirrorKeys>> {
        return HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/mirrorKlist")
            .addAll(RequestParams().apply {
                putParam("subjectId", subjectId)
                putParam("studentId", studentId)
                // skId is added only when present, so a call without it sends just subjectId and
                // studentId.
                if (skId != null) putParam("skId", skId)
            }.wrapToString()).toParser()
    }

    override fun loadSubjectList(studentId: Long): Await<OkayBaseResponse<Subjects>> {
        return HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/subjectList")
            .addAll(RequestParams().apply {
                putParam("studentId", studentId)
            }.wrapToString()).toParser()
    }

    @Throws(JSONException::class)
    override suspend fun getKRecommend(subjectId: Long): KSearchResponse? {
        // Reads the current user's info. If the value is null, or onStudentRequireRun gives null,
        // the Elvis operator makes studentId 0, so the request is still sent instead of stopping
        // here.
        val studentId = P2M.eventOf(CommonAccount::class.java)
            .userInfo
            .value
            ?.onStudentRequireRun {
                it.uid
            } ?: 0

        return http.getKRecommend(studentId, subjectId)
    }

    @Throws(JSONException::class)
    override suspend fun searchK(subjectId: Long, text: String, page: Int): KSearchResponse? {
        val studentId = P2M.eventOf(CommonAccount::class.java)
            .userInfo
            .value
            ?.onStudentRequireRun {
                it.uid
            } ?: 0

        // The argument order differs from this method's signature: in the Http call, page comes
        // before text.
        return http.searchK(studentId, subjectId, page, text)
    }
}
