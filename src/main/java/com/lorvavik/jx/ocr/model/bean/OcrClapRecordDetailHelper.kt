/*
 * Hands a list of ClapDetailData straight to an OcrDetailViewPagerAdapter through setDatas,
 * without filtering it.
 */
package com.lorvavik.jx.ocr.model.bean

import com.lorvavik.jx.ocr.adapter.OcrDetailViewPagerAdapter

object OcrClapRecordDetailHelper {


    fun getFirstPage(
        adapter: OcrDetailViewPagerAdapter,
        list: List<ClapDetailData>,
    ) {
        adapter.setDatas(list)
    }

}
