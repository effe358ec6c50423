/*
 * Loads a detail item list into the view pager adapter; getFirstPage passes the list straight to
 * setDatas and keeps no state.
 */
package com.lorvavik.jx.ocr.util

import com.lorvavik.jx.ocr.adapter.OcrDetailViewPagerAdapter
import com.lorvavik.jx.ocr.model.bean.JkDetailItem

object OcrJkRecordDetailHelper {



    fun getFirstPage(adapter: OcrDetailViewPagerAdapter, list: MutableList<JkDetailItem>) {
        adapter.setDatas(list)
    }


    var TAG: String = OcrJkRecordDetailHelper::class.java.simpleName



}
