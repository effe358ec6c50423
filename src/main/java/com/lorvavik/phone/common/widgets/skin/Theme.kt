/*
 * A theme is a symbol that keys it in SkinResource, plus its color box.
 */
package com.lorvavik.phone.common.widgets.skin

interface Theme {
    companion object {
        const val DEFAULT_SYMBOL = "com.lorvavik.phone.common.widgets.skin.Theme.default"
    }

    val themeSymbol: String
    val colorBox: ThemeColorBox
}
