package com.lorvavik.phone.bridge.internal

import android.content.Context

/** [dp] in pixels of [context]'s display, rounded to the nearest pixel. */
internal fun dp2px(context: Context, dp: Int): Int =
    (dp * context.resources.displayMetrics.density + 0.5f).toInt()
