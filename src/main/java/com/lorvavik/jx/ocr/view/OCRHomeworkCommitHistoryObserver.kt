/*
 * Callback contract for a homework history view, matching the exam observer: a first page, a next
 * page, each with a hasMore flag, and errors marked by whether they came from loading more.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OCRHomeworkCommitHistoryResponse

interface OCRHomeworkCommitHistoryObserver {


    fun onFirstPageLoaded(data: List<OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem>?,
                          hasMore: Boolean)

    fun onNextPageLoaded(data: List<OCRHomeworkCommitHistoryResponse.HomeworkHistoryItem>?,
                         hasMore: Boolean)

    /**
     * 错误回调，msg为空表示网络异常
     *
     * loadMore: 是否为加载下一页错误
     *
     */
    fun onError(msg: String?, loadMore: Boolean)

}
