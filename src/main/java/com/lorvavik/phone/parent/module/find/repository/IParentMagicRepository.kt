/*
 * Defines the module's data access. Mirror keys and subject lists come back as Await handles
 * wrapping OkayBaseResponse. K recommendations and K search results are suspend calls that return
 * a nullable KSearchResponse.
 */
package com.lorvavik.phone.parent.module.find.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.parent.module.find.model.bean.KSearchResponse
import com.lorvavik.phone.parent.module.find.model.bean.MagicMirrorKeys
import com.lorvavik.phone.parent.module.find.model.bean.Subjects
import org.json.JSONException

interface IParentMagicRepository : IRepository {
    /**
     * skId defaults to null, so callers may leave it out.
     */
    fun loadMagicMirrorKeys(skId: Long? = null, subjectId: Long, studentId: Long): Await<OkayBaseResponse<MagicMirrorKeys>>
    fun loadSubjectList(studentId: Long, parentId: Long): Await<OkayBaseResponse<Subjects>>


    /**
     * The Throws annotation tells Java callers which checked exceptions can escape this suspend
     * call.
     */
    @Throws(HttpException::class, JSONException::class)
    suspend fun getKRecommend(subjectId: Long): KSearchResponse?

    @Throws(HttpException::class, JSONException::class)
    suspend fun searchK(subjectId: Long, text: String, page: Int): KSearchResponse?
}
