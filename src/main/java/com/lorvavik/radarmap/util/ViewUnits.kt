package com.lorvavik.radarmap.util

import android.view.View

/**
 * dp to pixels on this view's screen.
 */
fun View.dp2px(dp: Float): Float = UKt.dp2px(context, dp)
