/*
 * Serializable check-in record with an id, a name, a star difficulty and a level name; @Keep stops
 * code shrinking from removing it.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class ClapItem : Serializable {
    /**
     * 打卡id
     */
    var kId = 0L

    /**
     * 打卡名字
     */
    var kName: String? = null

    /**
     * 难度星星.比如1就是一星
     */
    var kDegree: String? = null

    /**
     * 等级名字.比如“中等”
     */
    var kDegreeName: String? = null
}
