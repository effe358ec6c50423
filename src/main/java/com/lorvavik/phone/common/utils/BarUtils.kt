/*
 * Looks up the platform dimension resource by name; getIdentifier returns 0 when it is absent, so
 * the height falls back to 0.
 */
package com.lorvavik.phone.common.utils

import android.content.Context

object BarUtils {

    /**
     * 状态栏高度(px)，取不到时为0
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
