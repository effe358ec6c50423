/*
 * Fills the record list adapter page by page: getFirstPage replaces the adapter's data and
 * appendPage grows it, and each logs the incoming page size.
 */
package com.lorvavik.jx.ocr.util

import android.util.Log
import com.lorvavik.jx.ocr.adapter.OcrJkRecordAdapter
import com.lorvavik.jx.ocr.model.bean.OcrJkRecordResp

object OcrJkRecordHelper {

    const val page_size = 10


    @Suppress("UNCHECKED_CAST")
    fun getFirstPage(adapter: OcrJkRecordAdapter, list: List<OcrJkRecordResp.Item>) {
        adapter.setDatas(list as MutableList<Any>)
        Log.d(TAG, "getFirstPage--------------------------- ,  " + list.size)
    }

    fun appendPage(adapter: OcrJkRecordAdapter, list: List<OcrJkRecordResp.Item>) {
        Log.d(TAG, "appendPage--------------------------- ,  " + list.size)
        // Adds the page to the adapter's own list, then hands that same list back to setDatas.
        val mdatas = adapter.mdatas
        mdatas.addAll(list)
        adapter.setDatas(mdatas)
    }

    var TAG: String = OcrJkRecordHelper::class.java.simpleName

    var hasMoreData = true
}
