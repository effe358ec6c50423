/*
 * Callbacks a card history view receives as pages load; loadMore in onError separates first-page
 * failures from next-page failures.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OCRCardCommitHistoryResponse

interface OCRCardCommitHistoryObserver {
    fun onFirstPageLoaded(data:List<OCRCardCommitHistoryResponse.HistoryItem>?, hasMore:Boolean)

    fun onNextPageLoaded(data:List<OCRCardCommitHistoryResponse.HistoryItem>?, hasMore:Boolean)

    fun onError(msg:String?, loadMore:Boolean)
}
