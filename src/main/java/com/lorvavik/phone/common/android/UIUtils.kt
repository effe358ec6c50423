/*
 * Converts dp to pixels with the global application's density and truncates the result: 3 dp at
 * density 1.5 gives 4.
 */
package com.lorvavik.phone.common.android

import android.util.TypedValue

object UIUtils {

    /**
     * dp转px(取整)
     */
    @JvmStatic
    fun getDp(dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), applicationGlobal.resources.displayMetrics
    ).toInt()
}
