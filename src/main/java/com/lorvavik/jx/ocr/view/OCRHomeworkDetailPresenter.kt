/*
 * Fetches one homework's detail for a publish id through the injected model and passes the item
 * list or error message to the attached view; release detaches it and cancels pending requests.
 */
package com.lorvavik.jx.ocr.view

import com.lorvavik.jx.core.http.CancelHandlePool
import com.lorvavik.jx.ocr.model.OCR_HomeworkDetailModel

class OCRHomeworkDetailPresenter constructor(
    private val model: OCR_HomeworkDetailModel
) {

    val cancelPool = CancelHandlePool()

    var view: OCRHomeworkDetailView? = null

    fun release() {
        view = null
        cancelPool.cancelAll()
    }

    fun getHomeworkDetail(publishId: String?) {
        model.getHomeworkDetail(
            publishId = publishId,
            success = { view?.onSuccess(it) },
            failed = { view?.onError(it) },
            cancelHandle = cancelPool.getNew()
        )
    }
}
