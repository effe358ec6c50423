/*
 * A determinate horizontal bar, horizontal by its default style attribute even when built in code,
 * with a maximum fixed at 100, so progress 45 fills 45 percent.
 */
package com.lorvavik.phone.app.lib.common.progressbar

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The horizontal bar of the force-update dialog: progress in percent, 0 to 100.
 */
class VersionUpdateProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        isIndeterminate = false
        max = 100
    }
}
