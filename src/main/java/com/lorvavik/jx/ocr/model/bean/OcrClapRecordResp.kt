/*
 * Unlike the nullable data of the scan and submit answers, data and its list of ClapDetailData
 * start non-null and empty.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * One page of the clap records.
 */
@Keep
class OcrClapRecordResp : HttpBaseBean() {

    var data: Data = Data()

    @Keep
    class Data {
        var list: ArrayList<ClapDetailData> = ArrayList()
    }
}
