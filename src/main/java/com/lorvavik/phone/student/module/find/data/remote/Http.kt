/*
 * Posts a keyword search as JSON to the magicMirror searchbykeyword endpoint, tagged with the
 * student id, and returns the unboxed KSearchResponse. Recommendations run the same search without
 * a keyword.
 */
package com.lorvavik.phone.student.module.find.data.remote

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.getUnboxed
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.api.utils.await.tryAwait
import com.lorvavik.phone.student.module.find.data.bean.KSearchResponse
import org.json.JSONObject

class Http {

    suspend fun searchK(studentId: Long, subjectId: Long, page: Int, text: String?): KSearchResponse {
        // The field names mix camelCase and snake_case ("subject_id"), so keep each one exactly as
        // written here.
        val body = JSONObject().apply {
            this.put("studentId", studentId)
            this.put("subject_id", subjectId)
            this.put("pageNo", page)
            // With a null text the searchString field is left out entirely rather than sent as
            // null.
            text?.let {
                this.put("searchString", text)
            }
        }

        val simple = HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/searchbykeyword", studentId)
            .addAll(body.wrapToString())
            .toParser(object : SimpleParser<OkayBaseResponse<KSearchResponse>>() {})
        // Awaits the parsed OkayBaseResponse, then getUnboxed unwraps it to its inner
        // KSearchResponse.
        return simple.tryAwait().getUnboxed()
    }

    /**
     * Recommendations are simply page 1 of a search with no searchString.
     */
    suspend fun getKRecommend(studentId: Long, subjectId: Long) =
        searchK(studentId, subjectId, 1, null)

}
