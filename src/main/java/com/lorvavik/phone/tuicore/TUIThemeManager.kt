/*
 * Collects theme ids without duplicates and applies the earliest: adding A, B, then A again leaves
 * [A, B], and setTheme applies A.
 */
package com.lorvavik.phone.tuicore

import android.content.Context

/**
 * Themes of the calling screens; the first light theme added is the one applied (0 keeps the
 * context's own theme).
 */
internal object TUIThemeManager {
    private val lightThemes = ArrayList<Int>()

    fun addLightTheme(resId: Int) {
        if (!lightThemes.contains(resId)) lightThemes.add(resId)
    }

    /**
     * Call before the context inflates its views, since a theme reaches only views made after it.
     */
    fun setTheme(context: Context) {
        val theme = lightThemes.firstOrNull() ?: 0
        if (theme != 0) context.setTheme(theme)
    }
}
