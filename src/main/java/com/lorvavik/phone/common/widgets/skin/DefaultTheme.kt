/*
 * Supplies the fallback Theme as a singleton. Its symbol string and color box are built once, when
 * the object is first accessed. Every color comes from Color.parseColor on an ARGB hex string.
 */
package com.lorvavik.phone.common.widgets.skin

import android.graphics.Color

/**
 * 默认的主题，橙色主题
 */
object DefaultTheme : Theme {

    override val themeSymbol = "com.lorvavik.phone.common.widgets.skin.Theme.default"

    /**
     * The named slots after c8 reuse numbered values where the hex strings match: main and
     * strokeMain repeat c1, and bg repeats c2. mainDark, dialogContent and dialogLine add values
     * not found among c1 to c8. A malformed string would make parseColor throw during object
     * initialization.
     */
    override val colorBox = ThemeColorBox.Builder()
        .c1(Color.parseColor("#FFFF871F"))
        .c2(Color.parseColor("#FFF2F3F6"))
        .c3(Color.parseColor("#FFFFFFFF"))
        .c4(Color.parseColor("#FFEEEEEE"))
        .c5(Color.parseColor("#FF34343E"))
        .c6(Color.parseColor("#FFBCC3CA"))
        .c7(Color.parseColor("#FF999999"))
        .c8(Color.parseColor("#66000000"))
        .main(Color.parseColor("#FFFF871F"))
        .mainDark(Color.parseColor("#FFFF591F"))
        .mainHint(Color.parseColor("#FFBCC3CA"))
        .bg(Color.parseColor("#FFF2F3F6"))
        .bgCard(Color.parseColor("#FFFFFFFF"))
        .bgCardPress(Color.parseColor("#FFEEEEEE"))
        .textMain(Color.parseColor("#FF34343E"))
        .textHint(Color.parseColor("#FFBCC3CA"))
        .textLight(Color.parseColor("#FF999999"))
        .strokeMain(Color.parseColor("#FFFF871F"))
        .strokeHint(Color.parseColor("#FFBCC3CA"))
        .floatShadow(Color.parseColor("#66000000"))
        .dialogContent(Color.parseColor("#FF868B97"))
        .dialogLine(Color.parseColor("#FFF2F2F2"))
        .build()
}
