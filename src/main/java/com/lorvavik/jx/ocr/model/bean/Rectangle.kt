/*
 * Serializable holder of four float fields and an integer type, all zero until they are set.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Rectangle : Serializable {
    var l = 0f
    var t = 0f
    var r = 0f
    var b = 0f
    var type = 0
}
