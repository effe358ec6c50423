/*
 * Callbacks a homework view receives as pages load; loadMore in onError separates first-page
 * failures from next-page failures.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.ocr.model.bean.OCR_HomeworkResponse

/**
作业列表分页加载的回调接口
 */
interface OCRCardHomeworkObserver {

    fun onFirstPageLoaded(data:List<OCR_HomeworkResponse.Item>?, hasMore:Boolean)

    fun onNextPageLoaded(data:List<OCR_HomeworkResponse.Item>?, hasMore:Boolean)

    fun onError(msg:String?, loadMore:Boolean)
}
