/*
 * Sends knowledge-point searches as a JSON POST and unwraps the parsed response body.
 * getKRecommend reuses searchK with page 1 and no search text, so both calls return
 * KSearchResponse.
 */
package com.lorvavik.phone.parent.module.find.model.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.getUnboxed
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.parent.module.find.model.bean.KSearchResponse
import org.json.JSONObject

/**
 *@Description 找知识点网络请求
 **/
class Http {

    suspend fun searchK(
        systemId: Long,
        studentId: Long,
        subjectId: Long,
        page: Int,
        text: String?
    ): KSearchResponse? {
        // The body mixes camelCase keys with subject_id. searchString is added only when text is
        // non-null, so a null text leaves the key out entirely.
        val data = JSONObject().apply {
            put("studentId", studentId)
            put("subject_id", subjectId)
            put("pageNo", page)
            text?.let {
                put("searchString", it)
            }
        }
        // The response is parsed as OkayBaseResponse<KSearchResponse>, and getUnboxed reduces it
        // to the inner body, which the signature allows to be null.
        return HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/searchbykeyword", systemId)
            .addAll(data.wrapToString())
            .toParser(object : SimpleParser<OkayBaseResponse<KSearchResponse>>() {})
            .tryAwait()
            .getUnboxed()
    }

    suspend fun getKRecommend(
        systemId: Long,
        studentId: Long,
        subjectId: Long
    ): KSearchResponse? {
        return searchK(systemId, studentId, subjectId, 1, null)
    }
}
