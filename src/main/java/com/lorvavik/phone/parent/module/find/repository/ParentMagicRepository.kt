/*
 * Implements the repository with two request styles. The two Await methods each build a JSON POST
 * to a fixed path, collect parameters in RequestParams, add them as a string, and attach a parser
 * for OkayBaseResponse of the matching bean. The two suspend methods delegate to the injected
 * Http. For these, they take the parent uid and child uid from the account module's current user
 * info through P2M and use 0 when either is missing.
 */
package com.lorvavik.phone.parent.module.find.repository

import com.lorvavik.phone.app.lib.common.OkayBaseResponse
import com.lorvavik.phone.app.lib.common.http.HttpWrapper
import com.lorvavik.phone.app.lib.common.http.RequestParams
import com.lorvavik.phone.app.lib.common.http.wrapToString
import com.lorvavik.phone.common.api.coroutines.Await
import com.lorvavik.phone.common.api.okayhttp.OkayHttpJsonParam
import com.lorvavik.phone.common.api.parse.SimpleParser
import com.lorvavik.phone.common.api.utils.await.toParser
import com.lorvavik.phone.common.module.account.p2m.api.CommonAccount
import com.lorvavik.phone.parent.module.find.model.bean.KSearchResponse
import com.lorvavik.phone.parent.module.find.model.bean.MagicMirrorKeys
import com.lorvavik.phone.parent.module.find.model.bean.Subjects
import com.lorvavik.phone.parent.module.find.model.remote.Http
import com.p2m.core.P2M
import org.json.JSONException

class ParentMagicRepository(private val http: Http) : IParentMagicRepository {

    override fun loadMagicMirrorKeys(skId: Long?, subjectId: Long, studentId: Long): Await<OkayBaseResponse<MagicMirrorKeys>> {
        val param: OkayHttpJsonParam = HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/mirrorKlist")
        val params = RequestParams().apply {
            putParam("subjectId", subjectId)
            putParam("studentId", studentId)
            // skId is added only when non-null. With skId = null, the request carries just
            // subjectId and studentId.
            skId?.let { putParam("skId", it) }
        }
        // A new anonymous SimpleParser subclass is created per call, carrying the full generic
        // response type.
        return param.addAll(params.wrapToString())
            .toParser(object : SimpleParser<OkayBaseResponse<MagicMirrorKeys>>() {})
    }

    override fun loadSubjectList(studentId: Long, parentId: Long): Await<OkayBaseResponse<Subjects>> {
        val param: OkayHttpJsonParam = HttpWrapper.postJsonWB("ok-app-web/v1/magicMirror/subjectList")
        val params = RequestParams().apply {
            putParam("studentId", studentId)
            putParam("parentId", parentId)
        }
        return param.addAll(params.wrapToString())
            .toParser(object : SimpleParser<OkayBaseResponse<Subjects>>() {})
    }

    @Throws(JSONException::class)
    override suspend fun getKRecommend(subjectId: Long): KSearchResponse? {
        // If userInfo is null, or onParentRun yields null, the elvis falls back to 0. With no user
        // info, the request sends systemId = 0 and studentId = 0. User info is read separately for
        // each field.
        return http.getKRecommend(
                systemId = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentRun { it.uid }
                        ?: 0,
                studentId = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentRun { it.childUid }
                        ?: 0,
                subjectId = subjectId
        )
    }

    @Throws(JSONException::class)
    override suspend fun searchK(subjectId: Long, text: String, page: Int): KSearchResponse? {
        // The same uid and childUid fallback applies. The subjectId, page and text values pass
        // through unchanged, and no bounds are checked on page.
        return http.searchK(
                systemId = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentRun { it.uid }
                        ?: 0,
                studentId = P2M.eventOf(CommonAccount::class.java).userInfo.value?.onParentRun { it.childUid }
                        ?: 0,
                subjectId = subjectId,
                page = page,
                text = text
        )
    }
}
