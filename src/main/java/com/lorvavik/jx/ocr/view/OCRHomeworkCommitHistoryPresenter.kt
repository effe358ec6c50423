/*
 * Pages through homework commit history and forwards each page or error to an optional observer.
 * loadFirstPage resets paging; loadNextPage requests currentPage + 1 with lastID as cursor.
 * release detaches the view and cancels requests issued through cancelPool.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.core.http.CancelHandlePool
import com.lorvavik.jx.ocr.model.OCRCommitHistoryModel

class OCRHomeworkCommitHistoryPresenter {

    var currentPage = 1
    var lastID:Long? = null

    val cancelPool = CancelHandlePool()

    var view: OCRHomeworkCommitHistoryObserver? = null


    val model = OCRCommitHistoryModel

    fun release() {
        view = null
        cancelPool.cancelAll()
    }

    fun loadFirstPage(){
        model.getHomeworkCommitHistory(
            page = 1,
            lastID = null,
            success = {
                currentPage = 1
                if (!it.isNullOrEmpty()) {
                    // An empty or null page keeps the previous cursor.
                    lastID = it.last().offerNumber()
                }
                view?.onFirstPageLoaded(it, true)
            },
            failed = {
                view?.onError(it, false)
            },
            cancelHandle = cancelPool.getNew()
        )
    }

    fun loadNextPage() {
        // currentPage only advances on success, so after a failed page-2 load the next call asks
        // for page 2 again.
        val pageInc = currentPage + 1
        model.getHomeworkCommitHistory(
            page = pageInc,
            lastID = lastID,
            success = {
                currentPage = pageInc
                if (!it.isNullOrEmpty()) {
                    lastID = it.last().offerNumber()
                }
                view?.onNextPageLoaded(it, true)
            },
            failed = {
                view?.onError(it, true)
            },
            cancelHandle = cancelPool.getNew()
        )
    }
}
