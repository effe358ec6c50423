/*
 * Callback contract through which the exam history presenter reports loaded first pages, next
 * pages and failures to its view.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OCRExamCommitHistoryResponse

interface OCRExamCommitHistoryObserver {


    fun onFirstPageLoaded(data: List<OCRExamCommitHistoryResponse.Item>?, hasMore: Boolean)
    fun onNextPageLoaded(data: List<OCRExamCommitHistoryResponse.Item>?, hasMore: Boolean)

    /**
     * 错误回调，msg为空表示网络异常
     */
    fun onError(msg: String?, loadMore: Boolean)

}
