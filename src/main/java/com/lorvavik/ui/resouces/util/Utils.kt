/*
 * Top-level helpers: dp-to-pixel rounding, finding the Activity behind a Context, and a
 * connectivity check that uses SkinContext's context.
 */
package com.lorvavik.ui.resouces.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import android.view.View
import com.lorvavik.ui.resouces.skin.SkinContext

/**
 * The separate JVM name keeps this extension from clashing with dp2px(View, Int), which would
 * otherwise compile to the same static signature.
 */
@JvmName("viewDp2px")
fun View.dp2px(dp: Int): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, plus
    // 0.5 gives 8.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun dp2px(view: View, dp: Int): Int = view.dp2px(dp)

/**
 * 从 context 中取出所在的 Activity, 沿 ContextWrapper 逐层向下找, 找不到为 null
 */
fun Context.getActivityFromContext(): Activity? {
    var ctx: Context? = this
    while (ctx != null) {
        if (ctx is Activity) return ctx
        ctx = if (ctx is ContextWrapper) ctx.baseContext else null
    }
    return null
}

@Suppress("DEPRECATION")
fun isNetworkAvailable(): Boolean {
    // Returns false rather than throwing when there is no service or no active network.
    val cm = SkinContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    return cm?.activeNetworkInfo?.isConnected == true
}
