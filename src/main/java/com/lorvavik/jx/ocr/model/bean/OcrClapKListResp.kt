/*
 * Both data and its list start non-null and empty, so data.list can be iterated before anything
 * fills it.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import com.lorvavik.phone.common.bridge.http.bean.HttpBaseBean

/**
 * The knowledge point names offered on the clap page.
 */
@Keep
class OcrClapKListResp : HttpBaseBean() {

    var data: Data = Data()

    @Keep
    class Data {
        var list: ArrayList<String> = ArrayList()
    }
}
