/*
 * Declares the network calls for the magic mirror key list, the subject list, and the K recommend
 * and search results. The first two return an Await wrapper that the caller resolves. The two
 * suspend functions return a KSearchResponse directly and declare HTTP and JSON exceptions.
 */
package com.lorvavik.phone.student.module.find.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.exception.HttpException
import com.lorvavik.phone.common.android_mvvm.IRepository
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.student.module.find.data.bean.KSearchResponse
import com.lorvavik.phone.student.module.find.data.bean.MagicMirrorKeys
import com.lorvavik.phone.student.module.find.data.bean.Subjects
import org.json.JSONException

interface IStudentMagicRepository : IRepository {
    /**
     * skId defaults to null, so callers can leave it out and let the implementation decide whether
     * to send it.
     */
    fun loadMagicMirrorKeys(skId: Long? = null, subjectId: Long, studentId: Long): Await<OkayBaseResponse<MagicMirrorKeys>>
    fun loadSubjectList(studentId: Long): Await<OkayBaseResponse<Subjects>>
    @Throws(HttpException::class, JSONException::class)
    suspend fun getKRecommend(subjectId: Long): KSearchResponse?
    @Throws(HttpException::class, JSONException::class)
    suspend fun searchK(subjectId: Long, text: String, page: Int): KSearchResponse?
}
