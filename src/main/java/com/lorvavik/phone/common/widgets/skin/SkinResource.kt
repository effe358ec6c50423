/*
 * Registry of themes keyed by symbol, seeded with DefaultTheme; it tracks the current theme, which
 * color lookups read from.
 */
package com.lorvavik.phone.common.widgets.skin

object SkinResource {

    private val themes by lazy {
        hashMapOf<String, Theme>().apply {
            this[DefaultTheme.themeSymbol] = DefaultTheme
        }
    }

    var currentTheme: Theme = DefaultTheme
        private set

    fun switchTheme(themeSymbol: String) {
        // An unknown symbol leaves the current theme unchanged.
        val newTheme = themes[themeSymbol] ?: return
        if (newTheme !== currentTheme) {
            currentTheme = newTheme
        }
    }

    fun addTheme(theme: Theme) {
        // Re-adding a symbol replaces its entry, but currentTheme keeps the old object until
        // switchTheme is called again.
        themes[theme.themeSymbol] = theme
    }

    @Deprecated(message = "过时")
    fun getColor(res: Int): Int {
        return currentTheme.colorBox.getColor(res)
    }

    @Deprecated(message = "过时")
    fun getColor(key: String): Int {
        return currentTheme.colorBox.getColor(key)
    }
}
