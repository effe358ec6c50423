/*
 * Converts dp to pixels by display density, rounding to nearest.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context

fun Context.dp2px(dp: Int): Int {
    val scale = resources.displayMetrics.density
    return (scale * dp + 0.5f).toInt()

}
