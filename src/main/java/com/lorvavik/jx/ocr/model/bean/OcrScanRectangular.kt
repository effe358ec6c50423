/*
 * Holds four floats named by single letters and an int type, all zero until set; isMarked reads
 * type alone.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep

/**
 * A box found by a scan; a box the user marked is sent back with type 2.
 */
@Keep
class OcrScanRectangular {
    var l = 0f
    var t = 0f
    var r = 0f
    var b = 0f
    var type = 0

    fun isMarked() = type == 2
}
