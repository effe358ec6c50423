/*
 * Each member only delegates to the same-named top-level function or extension in this package and
 * adds no logic of its own; @JvmStatic turns them into plain static methods for Java callers.
 */
package com.lorvavik.phone.common.utils

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * Static entry to the helpers of AndroidUtils.kt, for callers that name them as AndroidUtils.xxx.
 */
object AndroidUtils {

    @JvmStatic
    fun dp2px(dp: Int): Int = com.lorvavik.phone.common.utils.dp2px(dp)

    @JvmStatic
    fun dp2px(dp: Float): Float = com.lorvavik.phone.common.utils.dp2px(dp)

    /**
     * Nullable because the view or context may have no activity behind it.
     */
    @JvmStatic
    fun getActivity(view: View): Activity? = view.activity

    @JvmStatic
    fun getActivity(context: Context): Activity? = context.activity

    @JvmStatic
    fun hideKeyboard(view: View) = view.hideKeyboard()

    @JvmStatic
    fun isInMainThread(): Boolean = com.lorvavik.phone.common.utils.isInMainThread()

    @JvmStatic
    fun runOnMain(block: () -> Unit) = com.lorvavik.phone.common.utils.runOnMain(block)
}
