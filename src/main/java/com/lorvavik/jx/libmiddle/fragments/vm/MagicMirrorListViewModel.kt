/*
 * Loads pages of knowledge items for the signed-in user's child and a stage, and hands results to
 * observers through LiveData. Both public loads go through load, which builds the request from
 * OkayUser, posts it, and routes the reply to the first-page or next-page streams depending on
 * whether page is 1. currentPage and cancelHandle are the only state. Because every load cancels
 * the previous one, a next-page request cancels a first-page request still in flight.
 */
package com.lorvavik.jx.libmiddle.fragments.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvavik.jx.core.http.HttpMeta
import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.fragments.beans.MMKnowledgeListResp
import com.lorvavik.jx.libmiddle.fragments.util.MMMainListHelper
import org.json.JSONObject

/**
 * The pages of one subject's knowledge points that the child has not mastered (a null subject is all subjects).
 * The first page arrives in firstPageData or firstPageError, each next page in nextPageData or nextPageError, and
 * the total the server counts in count. One load runs at a time: a new load cancels the one in flight.
 */
class MagicMirrorListViewModel : ViewModel() {

    val firstPageData = MutableLiveData<MutableList<MMKnowledgeListResp.Item>>()
    val firstPageError = MutableLiveData<HttpMeta.Meta>()
    val nextPageData = MutableLiveData<MutableList<MMKnowledgeListResp.Item>>()
    val nextPageError = MutableLiveData<HttpMeta.Meta>()
    val count = MutableLiveData<Int>()

    /** The last page delivered (1 after the first page); the next load asks for the one after. */
    private var currentPage = 0
    private var cancelHandle: HttpRequester.CancelHandle? = null

    /**
     * True from the start of a load until its reply or cancelLoading clears the handle.
     */
    fun isLoading(): Boolean = cancelHandle != null

    fun loadFirstPage(subjectId: Long?, stageId: Long) {
        load(1, subjectId, stageId)
    }

    fun loadNextPage(subjectId: Long?, stageId: Long) {
        // currentPage moves only on success, so after a failed next page this asks for the same
        // page again.
        load(currentPage + 1, subjectId, stageId)
    }

    private fun load(page: Int, subjectId: Long?, stageId: Long) {
        cancelLoading()
        val handle = HttpRequester.CancelHandle()
        cancelHandle = handle
        val first = page == 1
        val params = HttpRequestParams()
        params.putParam("uid", OkayUser.getInstance().userId)
        params.putParam("token", OkayUser.getInstance().token)
        params.putParam("studentId", OkayUser.getInstance().childId)
        // A null subject leaves the parameter out of the request entirely.
        if (subjectId != null) {
            params.putParam("subjectId", subjectId)
        }
        params.putParam("stageId", stageId)
        params.putParam("page", page)
        params.putParam("pageSize", MMMainListHelper.page_size)
        HttpRequester.postV2(URL_KNOWLEDGE_LIST, params, object : HttpRequester.RequestCallbackV2 {
            override fun onSuccess(body: JSONObject) {
                // Clears the handle only if it still belongs to this request, so a late reply from
                // a replaced load cannot mark the newer load finished.
                if (cancelHandle === handle) cancelHandle = null
                val resp = HttpResponseUtil.parseToBean(body.toString(), MMKnowledgeListResp::class.java)
                // A reply whose code is not OK goes to the matching error stream, with the meta
                // parsed from the raw body, and currentPage stays unchanged.
                if (!HttpResponseUtil.responseCodeOK(resp)) {
                    (if (first) firstPageError else nextPageError).postValue(HttpResponseUtil.parseMetaOnly(body))
                    return
                }
                val data = resp.data
                // Copies into a fresh mutable list. Missing data or a missing list yields an empty
                // page and, for the first page, a count of 0.
                val list: MutableList<MMKnowledgeListResp.Item> = ArrayList(data?.list ?: emptyList())
                currentPage = page
                if (first) {
                    count.postValue(data?.count ?: 0)
                    // Uses postValue, which may be called from any thread, so these updates do not
                    // depend on which thread runs the callback.
                    firstPageData.postValue(list)
                } else {
                    nextPageData.postValue(list)
                }
            }

            // Any transport failure becomes the same generic network-error meta, whatever the
            // throwable.
            override fun onFailed(e: Throwable?) {
                if (cancelHandle === handle) cancelHandle = null
                (if (first) firstPageError else nextPageError).postValue(HttpMeta.makeNetError().meta)
            }

            override fun onCancel() {
            }
        }, handle)
    }

    /** Stops the load in flight; it delivers nothing. */
    fun cancelLoading() {
        cancelHandle?.cancel()
        cancelHandle = null
    }

    /**
     * Cancels any load in flight when the model is discarded.
     */
    override fun onCleared() {
        cancelLoading()
    }

    companion object {
        /** Assumed path of the knowledge-list endpoint (see KItemDetailModel for its neighbour). */
        const val URL_KNOWLEDGE_LIST = "sapi/content/radar_mirror/list"
    }
}
