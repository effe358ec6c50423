/*
 * Converts dp to pixels with the density of the given context's display.
 */
package com.lorvavik.radarmap.util

import android.content.Context
import android.util.TypedValue

/**
 * Unit conversion of the radar views.
 */
object UKt {
    fun dp2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
