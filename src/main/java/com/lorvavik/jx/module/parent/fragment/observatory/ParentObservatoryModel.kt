/*
 * Builds form parameters for four observatory endpoints, posts them through the shared HttpTask
 * and gives each caller a parsed response bean. Every request carries the current user's token and
 * uid. Each returned call is passed to addCall. A failed request reaches the caller as null.
 * loadMainData is searchKnowledge fixed to the first page, a small page size, subject "0" and no
 * tag filter.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener
import com.lorvavik.jx.libmiddle.common.http.HttpTask
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel
import com.lorvavik.jx.libmiddle.config.Urls
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams
import com.lorvavik.okayapp_lib_http.http.impl.RequestError
import org.json.JSONObject

class ParentObservatoryModel : BaseMvpModel() {

    companion object {
        /**
         * loadMainData uses lesson_list_page_size as the page size of its first-page search.
         */
        const val lesson_list_page_size = 5
        const val knowledge_list_page_size = 20
    }

    fun loadMainData(callback: (KnowledgePointResponse?) -> Unit) {
        // Page 1, subject "0" and a null tag list, so no point_sign key is sent.
        searchKnowledge(lesson_list_page_size, 1, "0", null, callback)
    }

    /**
     * 加载科目列表
     */
    fun loadSubjects(callback: (PKnowledgeSubjectResponse?) -> Unit) {
        val requestParams = RequestParams().apply {
            putParam("page", 1)
            // Page 1 with a page size of 1000 is meant to fetch the subject list in a single
            // request.
            putParam("pagesize", 1000)
            putParam("pic_size", 2)
            put("token", OkayUser.getInstance().token)
            put("uid", OkayUser.getInstance().userId)
        }
        val call = HttpTask.getInstance().post(Urls.BASE_URL, "plusapi/witchparent/mysublist", requestParams, object : BaseHttpCallListener() {
            override fun onSuccess(jsonObject: JSONObject?) {
                callback.invoke(parseObject(jsonObject, PKnowledgeSubjectResponse::class.java))
            }

            override fun onFailed(requestError: RequestError?) {
                callback.invoke(null)
            }
        })
        addCall(call)
    }

    /**
     * 加载标签列表
     */
    fun loadTags(callback: (PKnowledgeTagResponse?) -> Unit) {
        val params = RequestParams().apply {
            put("token", OkayUser.getInstance().token)
            put("uid", OkayUser.getInstance().userId)
        }

        val call = HttpTask.getInstance().post(Urls.BASE_URL, "plusapi/observeparent/pointlist", params, object : BaseHttpCallListener() {
            override fun onSuccess(jsonObject: JSONObject?) {
                callback.invoke(parseObject(jsonObject, PKnowledgeTagResponse::class.java))
            }

            override fun onFailed(requestError: RequestError?) {
                callback.invoke(null)
            }
        })
        addCall(call)
    }

    /**
     * 加载搜索结果
     */
    fun searchKnowledge(pageSize: Int, page: Int, subject: String?, tags: List<String>?, callback: (KnowledgePointResponse?) -> Unit) {
        val params = RequestParams().apply {
            put("page", page)
            put("area_id", OkayUser.getInstance().areaID)
            put("class_id", OkayUser.getInstance().childClassID)
            put("pagesize", pageSize)
            // point_sign is sent only when at least one tag is given, so the !! below cannot fail.
            // For example, tags ["a","b"] are joined to "a,b", while a null or empty list leaves
            // the key out.
            if (tags.isNullOrEmpty().not()) {
                put("point_sign", tags!!.joinToString(","))
            }
            // A null subject is sent as "0", the same value loadMainData passes explicitly.
            put("subject_id", subject ?: "0")
            put("token", OkayUser.getInstance().token)
            put("uid", OkayUser.getInstance().userId)
        }

        val call = HttpTask.getInstance().post(Urls.BASE_URL, "plusapi/observeparent/knowlegelist", params, object : BaseHttpCallListener() {
            override fun onSuccess(jsonObject: JSONObject?) {
                callback.invoke(parseObject(jsonObject, KnowledgePointResponse::class.java))
            }

            // Failures reach the caller as null, as in the other loaders, so every callback must
            // handle null as well as a parsed bean.
            override fun onFailed(requestError: RequestError?) {
                callback.invoke(null)
            }
        })
        addCall(call)
    }

    /**
     * 请求一个知识点详情
     */
    fun loadKnowledgePointDetail(kid: String, callback: (KnowledgeAccuracyRateResponse?) -> Unit) {
        val params = RequestParams().apply {
            put("k_id", kid)
            put("token", OkayUser.getInstance().token)
            put("uid", OkayUser.getInstance().userId)
        }

        val call = HttpTask.getInstance().post(Urls.BASE_URL, "plusapi/observeparent/getknowdetail", params, object : BaseHttpCallListener() {
            override fun onSuccess(jsonObject: JSONObject?) {
                callback.invoke(parseObject(jsonObject, KnowledgeAccuracyRateResponse::class.java))
            }

            override fun onFailed(requestError: RequestError?) {
                callback.invoke(null)
            }
        })
        addCall(call)
    }
}
