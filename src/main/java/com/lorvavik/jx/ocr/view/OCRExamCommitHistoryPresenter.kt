/*
 * Fetches exam submission history page by page from OCRCommitHistoryModel and passes the results
 * to an attached OCRExamCommitHistoryObserver. Each successful page stores the offerNumber of its
 * last item as a cursor for the next request. Every request registers a new cancel handle in
 * cancelPool, and release cancels them all.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.core.http.CancelHandlePool
import com.lorvavik.jx.ocr.model.OCRCommitHistoryModel

class OCRExamCommitHistoryPresenter {


    val model = OCRCommitHistoryModel
    val cancelPool = CancelHandlePool()
    var view: OCRExamCommitHistoryObserver? = null
    var currentPage = 1
    /**
     * Cursor sent with the next-page request; it keeps its previous value when a page returns no
     * items.
     */
    var lastID: Long? = null

    fun release() {
        view = null
        cancelPool.cancelAll()
    }


    fun loadFirstPage() {
        model.getExamCommitHistory(1, null,
                { data ->
                    currentPage = 1
                    data?.apply {
                        if (isNotEmpty()) {
                            lastID = last().offerNumber()
                        }
                    }
                    view?.onFirstPageLoaded(data, true)
                }, {
            msg ->
            view?.onError(msg, false)
        }, cancelPool.getNew()
        )
    }

    fun loadNextPage() {
        // currentPage advances only on success, so after a failure the next page is requested
        // again with the same number and cursor.
        val nextPage = currentPage + 1
        model.getExamCommitHistory(nextPage, lastID,
                { data ->
                    currentPage = nextPage
                    data?.apply {
                        if (isNotEmpty()) {
                            lastID = last().offerNumber()
                        }
                    }
                    view?.onNextPageLoaded(data, true)
                }, {
            msg ->
            view?.onError(msg, true)
        }, cancelPool.getNew()
        )
    }

}
