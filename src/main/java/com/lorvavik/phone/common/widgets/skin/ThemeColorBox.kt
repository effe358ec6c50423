/*
 * Maps theme color names to color ints. Builder setters store each color under a key read from a
 * string resource, build() wraps the Builder's map, and the getters look the same keys up again.
 * Keys are resolved through CommonWidgetsInit's context on every set and get, so that context must
 * be ready before any call. Typed getters fall back to defaultColor on a missing key, while the
 * deprecated getColor overloads throw instead.
 */
package com.lorvavik.phone.common.widgets.skin

import com.lorvavik.phone.common.widgets.R
import com.lorvavik.phone.common.widgets.init.CommonWidgetsInit

class ThemeColorBox private constructor(private val builder: Builder) {
    /**
     * Takes the Builder's own HashMap, not a copy, so setters called on the same Builder after
     * build() still change this box.
     */
    private val colorBox = builder.colorBox

    /**
     * Fluent setters each return this so calls chain, and setting the same name twice keeps the
     * last color.
     */
    class Builder {
        /**
         * Internal so the outer class can read it; its keys are resource string values, not
         * resource ids.
         */
        internal val colorBox = HashMap<String, Int>()
        @Deprecated(message = "过时")
        fun c1(color: Int): Builder {
            // The deprecated c1 to c8 setters store under keys named by resource ids that none of
            // the typed getters use, so only getColor fetches them.
            colorBox[getStr(R.string.common_widgets_skin_c1)] = color
            return this
        }
        @Deprecated(message = "过时")
        fun c2(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_c2)] = color
            return this
        }
        @Deprecated(message = "过时")
        fun c3(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_c3)] = color
            return this
        }

        @Deprecated(message = "过时")
        fun c4(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_c4)] = color
            return this
        }

        @Deprecated(message = "过时")
        fun c5(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_c5)] = color
            return this
        }

        @Deprecated(message = "过时")
        fun c6(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_c6)] = color
            return this
        }

        @Deprecated(message = "过时")
        fun c7(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_c7)] = color
            return this
        }

        @Deprecated(message = "过时")
        fun c8(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_c8)] = color
            return this
        }

        /**
         * Example: Builder().main(0xFF112233.toInt()).build().main returns that int, while .bg on
         * the same box returns defaultColor because bg was never set.
         */
        fun main(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_main)] = color
            return this
        }

        fun mainDark(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_main_dark)] = color
            return this
        }

        fun mainHint(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_main_hint)] = color
            return this
        }

        fun bg(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_bg)] = color
            return this
        }

        fun bgCard(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_bg_card)] = color
            return this
        }

        fun bgCardPress(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_bg_card_press)] = color
            return this
        }

        fun textMain(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_text_main)] = color
            return this
        }

        /**
         * Stores under common_widgets_skin_text_main_hint, the same key the textHint getter reads.
         */
        fun textHint(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_text_main_hint)] = color
            return this
        }

        fun textLight(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_text_main_light)] = color
            return this
        }

        fun strokeMain(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_stroke_main)] = color
            return this
        }

        fun strokeHint(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_stroke_hint)] = color
            return this
        }

        fun floatShadow(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_float_shadow)] = color
            return this
        }

        fun dialogContent(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_dialog_content)] = color
            return this
        }

        fun dialogLine(color: Int): Builder {
            colorBox[getStr(R.string.common_widgets_skin_dialog_line)] = color
            return this
        }

        /**
         * Every setter is optional; a box built with none has typed getters that all return
         * defaultColor.
         */
        fun build(): ThemeColorBox {
            return ThemeColorBox(this)
        }
    }

    @Deprecated(message = "过时")
    fun getColor(res: Int): Int {
        // Resolves the resource id to its string first, then looks that string up; a missing key
        // throws IllegalStateException rather than falling back.
        return colorBox[CommonWidgetsInit.context.resources.getString(res)] ?: throw IllegalStateException("no target color")
    }

    @Deprecated(message = "过时")
    fun getColor(key: String): Int {
        // Takes an already-resolved string key; getColor("x") on a box without "x" throws
        // IllegalStateException.
        return colorBox[key] ?: throw IllegalStateException("no target color")
    }

    /**
     * Each typed getter re-reads the resource string on every access and returns defaultColor when
     * its key was never set.
     */
    val main: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_main)]?: defaultColor
        }
    val mainDark: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_main_dark)]?: defaultColor
        }
    val mainHint: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_main_hint)]?: defaultColor
        }
    val bg: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_bg)]?: defaultColor
        }
    val bgCard: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_bg_card)]?: defaultColor
        }
    val bgCardPress: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_bg_card_press)]?: defaultColor
        }
    val textMain: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_text_main)]?: defaultColor
        }
    /**
     * Reads the text_main_hint key, matching the textHint setter.
     */
    val textHint: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_text_main_hint)]?: defaultColor
        }
    val textLight: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_text_main_light)]?: defaultColor
        }
    val strokeMain: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_stroke_main)]?: defaultColor
        }
    val strokeHint: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_stroke_hint)]?: defaultColor
        }
    val floatShadow: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_float_shadow)]?: defaultColor
        }
    val dialogContent: Int
        get() {
            return colorBox[getStr(R.string.common_widgets_skin_dialog_content)]?: defaultColor
        }
    val dialogLine: Int
        get() {
            // As with the other getters, a box built without dialogLine(...) yields defaultColor
            // here, never an exception.
            return colorBox[getStr(R.string.common_widgets_skin_dialog_line)]?: defaultColor
        }
}
