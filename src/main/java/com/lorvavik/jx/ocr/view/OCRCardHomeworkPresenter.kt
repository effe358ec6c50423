/*
 * Pages through the homework list via OCR_HomeworkModel and passes each result to the attached
 * observer. Each success stores the page number in currentPage and the last item's offerNumber()
 * in lastID, and loadNextPage requests currentPage + 1 with that lastID. release detaches the view
 * and cancels pending requests.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.core.http.CancelHandlePool
import com.lorvavik.jx.ocr.model.OCR_HomeworkModel

class OCRCardHomeworkPresenter {
    val model = OCR_HomeworkModel

    val cancelPool  = CancelHandlePool ()

    var view: OCRCardHomeworkObserver? = null
    var currentPage  = 1
    var lastID:Long? = null

    fun release(){
        view = null

        cancelPool .cancelAll()
    }

    fun loadFirstPage(){
        model.getHomeworkList(1, null, {result->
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
        // currentPage moves forward only in the success callback, so after a failure the same page
        // is requested again.
        val nextPage = currentPage + 1
        model.getHomeworkList(nextPage, lastID, {result->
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
