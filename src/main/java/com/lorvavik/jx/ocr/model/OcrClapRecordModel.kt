/*
 * Loads ClapDetailData lists page by page through OcrClapHttp.fetchList. First-page and next-page
 * loads share one page counter, loading flag and cancel handle, but post results and failures to
 * separate LiveData, with failures wrapped as OcrOkayHttpMeta. The callbacks set .value, so they
 * must run on the main thread.
 */
package com.lorvavik.jx.ocr.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorvavik.jx.ocr.model.bean.ClapDetailData
import com.lorvavik.jx.ocr.model.bean.OcrOkayHttpMeta
import com.lorvavik.jx.ocr.model.http.OcrClapHttp
import com.lorvavik.phone.common.bridge.http.HttpCancel

class OcrClapRecordModel : ViewModel() {

    val firstPageData = MutableLiveData<ArrayList<ClapDetailData>>()
    val firstPageError = MutableLiveData<OcrOkayHttpMeta>()

    val nextPageData = MutableLiveData<ArrayList<ClapDetailData>>()
    val nextPageError = MutableLiveData<OcrOkayHttpMeta>()

    /**
     * The next page to request; each successful fetch raises it by one.
     */
    var pageNo = 1
    private var isLoading = false

    fun isLoading() = isLoading

    private val cancelHandle = HttpCancel()

    fun loadFirstPage() {
        // Saved so a failed refresh restores paging: from pageNo 4, success leaves 2 and failure
        // puts back 4.
        val lastPageNo = pageNo
        pageNo = 1
        isLoading = true
        OcrClapHttp.fetchList(
            1, cancelHandle,
            {
                pageNo++
                isLoading = false
                firstPageData.value = it
            }, { msg, code ->
                pageNo = lastPageNo
                isLoading = false
                firstPageError.value = OcrOkayHttpMeta().apply {
                    this.emsg = msg
                    this.ecode = code
                }
            })
    }

    fun loadNextPage() {
        isLoading = true
        OcrClapHttp.fetchList(
            pageNo, cancelHandle,
            {
                pageNo++
                isLoading = false
                nextPageData.value = it
            }, { msg, code ->
                isLoading = false
                // A failure leaves pageNo unchanged, so a retry asks for the same page again.
                nextPageError.value = OcrOkayHttpMeta().apply {
                    this.emsg = msg
                    this.ecode = code
                }
            })
    }


    override fun onCleared() {
        cancelLoading()
    }

    fun cancelLoading() {
        cancelHandle.cancel()
        isLoading = false
    }
}
