/*
 * Loads the user's comment list page by page from the comment-list URL and publishes the results
 * through LiveData for a view to observe. loadFirstPageCommentList resets paging and replaces the
 * list, and loadMoreCommentList appends the next page. Both cancel any pending request in the
 * shared cancel pool before posting a new one, and onCleared cancels whatever is still pending.
 */
package com.lorvavik.jx.module.parent.mvvm.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.lorvavik.jx.core.http.CancelHandlePool
import com.lorvavik.jx.core.http.HttpMeta
import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.common.entity.MyCommentList
import com.lorvavik.jx.libmiddle.config.Urls

import org.json.JSONObject

class MyCommentViewModel : ViewModel(), MyCommentViewModelControl.IViewModel {
    private val cancelHandlePool by lazy { CancelHandlePool() }
    /**
     * Holds the next page to fetch. After a first page of 50 items it becomes 2, and it does not
     * advance on empty or failed responses, so a retry asks for the same page again.
     */
    private var page = 1
    val commentList = MutableLiveData<ArrayList<MyCommentList.Item>>()
    /**
     * emptyList, firstLoadError and noMore are only ever set to null, so observers react to the
     * change itself rather than to a value.
     */
    val emptyList = MutableLiveData<Any>()
    val firstLoadError = MutableLiveData<Any>()
    val failed = MutableLiveData<HttpMeta.Meta>()
    val noMore = MutableLiveData<Any>()

    override fun loadFirstPageCommentList() {
        page = 1
        cancelHandlePool.cancelAll()
        HttpRequester.post(
            Urls.getInstance().URL_MY_COMMENT_LIST_URL,
            generateParams(page),
            object : HttpRequester.RequestCallback {
                override fun onSuccess(data: JSONObject) {
                    val commentListResponse = HttpResponseUtil.parseToBean(data.toString(), MyCommentList.Response::class.java)
                    if (HttpResponseUtil.responseCodeOK(commentListResponse)) {
                        // The existing list object is reused and cleared so that the first page
                        // replaces older entries. A new list is made when none exists.
                        val list = commentList.value ?: ArrayList()
                        list.clear()
                        val items = commentListResponse.data?.list
                        if (null == items || items.isEmpty()) {
                            emptyList.value = null
                            return
                        }
                        // The page only advances once a non-empty page has arrived.
                        page++
                        list.addAll(items)
                        commentList.value = list
                    } else {
                        // If nothing is shown yet, a server error counts as a first-load error. If
                        // items are already listed, the server's meta is passed on so the list can
                        // stay on screen.
                        if (commentList.value.isNullOrEmpty()) {
                            firstLoadError.value = null
                        } else {
                            failed.value = HttpResponseUtil.parseMetaOnly(data)
                        }
                    }
                }

                override fun onFailed(err: Throwable?) {
                    if (commentList.value.isNullOrEmpty()) {
                        firstLoadError.value = null
                    } else {
                        failed.value = HttpMeta.makeNetError().meta
                    }
                }
            },
            cancelHandlePool.getNew()
        )
    }

    override fun loadMoreCommentList() {
        cancelHandlePool.cancelAll()
        HttpRequester.post(
            Urls.getInstance().URL_MY_COMMENT_LIST_URL,
            generateParams(page),
            object : HttpRequester.RequestCallback {
                override fun onSuccess(data: JSONObject) {
                    val commentListResponse = HttpResponseUtil.parseToBean(data.toString(), MyCommentList.Response::class.java)
                    if (HttpResponseUtil.responseCodeOK(commentListResponse)) {
                        val items = commentListResponse.data?.list
                        if (null == items || items.isEmpty()) {
                            // An empty page ends paging. page stays unchanged, so a later call
                            // requests the same page again.
                            noMore.value = null
                            return
                        }
                        page++
                        commentList.value!!.addAll(items)
                        commentList.value = commentList.value!!
                    } else {
                        failed.value = HttpResponseUtil.parseMetaOnly(data)
                    }
                }

                override fun onFailed(err: Throwable?) {
                    failed.value = HttpMeta.makeNetError().meta
                }
            },
            cancelHandlePool.getNew()
        )
    }

    private fun generateParams(page: Int): HttpRequestParams {
        val requestParams = HttpRequestParams()
        requestParams.putParam("token", OkayUser.getInstance().token)
        requestParams.putParam("uid", OkayUser.getInstance().userId)
        requestParams.putParam("pageNo", page)
        // Both loads use a fixed page size of 50.
        requestParams.putParam("pageSize", 50)
        return requestParams
    }

    override fun onCleared() {
        super.onCleared()
        cancelHandlePool.cancelAll()
    }

}
