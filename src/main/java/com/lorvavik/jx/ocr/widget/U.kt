package com.lorvavik.jx.ocr.widget

import android.content.Context

fun dp2px(context: Context, dp: Int): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to nearest: density 1.5 and 3 dp give 5 px.
    return (scale * dp + 0.5f).toInt()

}
