/*
 * Pages through card commit history via OCRCommitHistoryModel and passes each result to the
 * attached observer. currentPage and lastID keep the paging state between calls: each success
 * stores the page number and the last item's offerNumber(), and loadNextPage sends that value with
 * the next request. A null or empty page leaves lastID unchanged. release detaches the view and
 * cancels pending requests through cancelPool.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.core.http.CancelHandlePool
import com.lorvavik.jx.ocr.model.OCRCommitHistoryModel

class OCRCardCommitHistoryPresenter {
    val model = OCRCommitHistoryModel

    val cancelPool  = CancelHandlePool ()

    /**
     * Set to null by release, so callbacks that arrive later are dropped.
     */
    var view: OCRCardCommitHistoryObserver? = null
    var currentPage  = 1
    var lastID:Long? = null

    fun release(){
        view = null

        cancelPool .cancelAll()
    }

    fun loadFirstPage(){
        model.getCardCommitHistory(1, null, {result->
            currentPage = 1
            if (result!=null && result.isNotEmpty()){
                val last = result.last()
                lastID = last.offerNumber()
            }
            view?.onFirstPageLoaded(result, true)
        }, {
            view?.onError(it, false)
        },cancelPool .getNew())
    }


    fun loadNextPage(){
        val nextPage = currentPage + 1
        model.getCardCommitHistory(nextPage, lastID, {result->
            currentPage = nextPage
            if (result!=null && result.isNotEmpty()){
                val last = result.last()
                lastID = last.offerNumber()
            }
            view?.onNextPageLoaded(result, true)
        }, {
            view?.onError(it, true)
        },cancelPool.getNew())
    }
}
