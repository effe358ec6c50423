/*
 * Shares its simple name with android.graphics.PointF, so imports must pick this one explicitly;
 * both coordinates start at 0.
 */
package com.lorvavik.jx.ocr.model.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A point on the photo, as the server sends it.
 */
@Keep
class PointF : Serializable {
    var x = 0f
    var y = 0f
}
