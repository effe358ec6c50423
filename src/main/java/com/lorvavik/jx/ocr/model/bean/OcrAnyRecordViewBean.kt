/*
 * Three public fields, exposed to Java as plain fields by @JvmField with no getters or setters,
 * starting empty or false; @Keep spares them from shrinking.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep

/**
 * One row of the clap record grid: up to three records of one day, the first row of a day
 * carrying its month header text.
 */
@Keep
class OcrAnyRecordViewBean {
    @JvmField
    var timeText: String = ""
    @JvmField
    var isShowTime = false
    @JvmField
    var list: ArrayList<ClapDetailData> = ArrayList()
}
