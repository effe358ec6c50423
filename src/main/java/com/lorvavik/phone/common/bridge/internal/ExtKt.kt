/*
 * Holds Android helpers for dp-to-pixel conversion and for stopping a possibly null ValueAnimator.
 */
@file:JvmName("ExtKt")

package com.lorvavik.phone.common.bridge.internal

import android.animation.ValueAnimator
import android.content.Context

fun Context.dp2px(dp: Int): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
    return (dp.toFloat() * scale + 0.5f).toInt()
}

fun ValueAnimator?.cancel2() {
    this?.removeAllUpdateListeners()
    this?.removeAllListeners()
    this?.cancel()
}
