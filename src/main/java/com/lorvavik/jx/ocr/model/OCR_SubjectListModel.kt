/*
 * Loads the subject list once and keeps it in memory: loadList answers from the cache when it
 * holds entries, otherwise posts uid and token to subjectList and refills the cache on success.
 * clear empties it so the next loadList fetches again. The cache is one shared ArrayList with no
 * locking.
 */
package com.lorvavik.jx.ocr.model

import com.lorvavik.jx.core.http.HttpRequestParams
import com.lorvavik.jx.core.http.HttpRequester
import com.lorvavik.jx.core.http.HttpResponseUtil
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.ocr.model.bean.OCR_SubjectListResponse
import org.json.JSONObject

object OCR_SubjectListModel {

    private val cache = ArrayList<OCR_SubjectListResponse.Subject>()

    fun loadList(
        success: ((ArrayList<OCR_SubjectListResponse.Subject>?) -> Unit)? = null,
        failed: ((String) -> Unit)? = null,
        cancelHandle: HttpRequester.CancelHandle?
    ) {
        // On a cache hit success runs at once, inside this call, and cancelHandle goes unused.
        if (cache.isNotEmpty()) {
            // The live cache list is handed out, not a copy, so a caller that changes it changes
            // what later calls receive.
            success?.invoke(cache)
        } else {
            HttpRequestParams().apply {
                putParam("uid", OkayUser.getInstance().userId)
                putParam("token", OkayUser.getInstance().token)
            }.let { requestParams ->
                HttpRequester.post(
                    OCRUrls.subjectList,
                    requestParams,
                    object : HttpRequester.RequestCallback {
                        override fun onFailed(err: Throwable?) {
                            failed?.invoke("网络不给力")
                        }

                        override fun onSuccess(data: JSONObject) {
                            HttpResponseUtil.parseToBean<OCR_SubjectListResponse>(
                                data.toString(),
                                OCR_SubjectListResponse::class.java
                            ).let { bean ->
                                if (HttpResponseUtil.responseCodeOK(bean)) {
                                    // Clearing first keeps a refetch from appending duplicates to
                                    // entries already held.
                                    cache.clear()
                                    // Null data becomes an empty list, leaving the cache empty so
                                    // the next call hits the network again.
                                    val list = bean.data ?: ArrayList()
                                    cache.addAll(list)
                                    success?.invoke(cache)
                                } else {
                                    failed?.invoke(HttpResponseUtil.parseMetaOnly(data).emsg)
                                }
                            }
                        }
                    },
                    cancelHandle
                )
            }
        }
    }

    /**
     * Forces the next loadList to fetch from the server instead of reusing cached subjects.
     */
    fun clear() {
        cache.clear()
    }
}
