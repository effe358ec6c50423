/*
 * Feeds pages of records into OcrClapRecordAdapter: the first page replaces the grouped data, and
 * later pages are grouped onto the adapter's existing mdatas map and appended to its raw list.
 */
package com.lorvavik.jx.ocr.util

import com.lorvavik.jx.ocr.adapter.OcrClapRecordAdapter
import com.lorvavik.jx.ocr.model.bean.ClapDetailData

object  OcrClapRecordHelper {

    const val page_size :Int= 21;

    fun getFirstPage(adapter: OcrClapRecordAdapter, list: ArrayList<ClapDetailData>){

        adapter.setDatas(OcrClapRecordDataHandler.getHashMapbyList(list))
        adapter.setOriginData(list)
    }

    fun appendPage(adapter: OcrClapRecordAdapter, list: ArrayList<ClapDetailData>){
        adapter.setDatas(OcrClapRecordDataHandler.addToHashMapbyList(list,adapter.mdatas))
        adapter.appendOriginData(list)
    }

}
