/*
 * Builds a view's background from four style records that are kept under string keys on the view:
 * corners, stroke, solid colours and gradient colours. Each record is created empty the first time
 * it is read. Callers change the records, usually inside setUIInfo, and then notifyUIInfoChanged
 * turns them into drawables and sets the background. The background comes out as one of four
 * kinds, checked in order: solid, gradient, stroke only, or transparent. Solid and gradient
 * colours cannot both be set.
 */
package com.lorvavik.phone.common.widgets.skin

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import com.lorvavik.phone.common.utils.AndroidUtils
import com.lorvavik.phone.common.utils.getKeyValue
import com.lorvavik.phone.common.utils.removeKeyValue
import com.lorvavik.phone.common.utils.setKeyValue

/**
 * Starts as "0,0,0,0", which gives square corners. It is the only record that can be replaced
 * whole; the others must be changed through their fields.
 */
var OKView.cornerInfo: CornerInfo
    get() {
        // When nothing is stored under the key, a default is created, stored and returned. A value
        // of another type under the same key throws ClassCastException.
        return getKeyValue("okview_cornerInfo") as CornerInfo? ?: run {
            val info = CornerInfo("0,0,0,0")
            setKeyValue("okview_cornerInfo", info)
            info
        }
    }
    set(value) {
        setKeyValue("okview_cornerInfo", value)
    }

val OKView.strokeInfo: StrokeInfo
    get() {
        return getKeyValue("OKView_strokeInfo") as StrokeInfo? ?: run {
            val info = StrokeInfo(null, null, null, null)
            setKeyValue("OKView_strokeInfo", info)
            info
        }
    }

val OKView.backgroundColorInfo: BackgroundColorInfo
    get() {
        return getKeyValue("okview_backgroundColorInfo") as BackgroundColorInfo? ?: run {
            val info = BackgroundColorInfo(null, null, null)
            setKeyValue("okview_backgroundColorInfo", info)
            info
        }
    }

val OKView.gradationColorInfo: BackgroundGradationColorInfo
    get() {
        return getKeyValue("okview_gradationBackgroundColorInfo") as BackgroundGradationColorInfo? ?: run {
            val info = BackgroundGradationColorInfo(null, null, null, null, null, null)
            setKeyValue("okview_gradationBackgroundColorInfo", info)
            info
        }
    }

/**
 * After removal, the next read creates an all-null record, which turns the solid branch off. The
 * background does not change until notifyUIInfoChanged runs, and solid colours must be cleared
 * this way before a gradient can be applied.
 */
fun OKView.clearBackgroundColorInfo() {
    removeKeyValue("okview_backgroundColorInfo")
}

fun OKView.clearGradationColorInfo() {
    removeKeyValue("okview_gradationBackgroundColorInfo")
}

/**
 * Every record is created on demand before the block runs, so the block can mutate fields
 * directly. The new styling is applied right after the block returns.
 */
fun OKView.setUIInfo(block: (strokeInfo: StrokeInfo, cornerInfo: CornerInfo, backgroundColorInfo: BackgroundColorInfo, gradationColorInfo: BackgroundGradationColorInfo) -> Unit) {
    block.invoke(strokeInfo, cornerInfo, backgroundColorInfo, gradationColorInfo)
    notifyUIInfoChanged()
}

fun OKView.notifyUIInfoChanged() {
    // The rule must be exactly four non-negative integers separated by commas, with no spaces. For
    // example, "8,8,0,0" passes and "8, 8,0,0" throws.
    if (!cornerInfo.cornerRadiusRule.matches(Regex("(\\d+),(\\d+),(\\d+),(\\d+)"))) {
        throw IllegalStateException("圆角规则错误")
    }

    val enableBackgroundColor = backgroundColorInfo.normalBackgroundColor != null || backgroundColorInfo.pressedBackgroundColor != null || backgroundColorInfo.disabledBackgroundColor != null
    val enableGradationBackground = gradationColorInfo.normalGradationColorStart != null ||
            gradationColorInfo.normalGradationColorEnd != null ||
            gradationColorInfo.pressedGradationColorStart != null ||
            gradationColorInfo.pressedGradationColorEnd != null ||
            gradationColorInfo.disabledGradationColorStart != null ||
            gradationColorInfo.disabledGradationColorEnd != null
    // The stroke is drawn only when the width is above 0 and at least one state colour is set.
    // With width 2 and every colour null, no stroke appears.
    val enableStroke = strokeInfo.strokeWidth != null && strokeInfo.strokeWidth!! > 0 && (strokeInfo.strokeNormalColor != null || strokeInfo.strokePressedColor != null || strokeInfo.strokeDisabledColor != null)

    // If any solid colour and any gradient colour are both non-null, the call throws before the
    // background is touched.
    if (enableBackgroundColor && enableGradationBackground) {
        throw IllegalStateException("不能同时设置渐变色背景和纯色背景")
    }

    var normalDrawable: GradientDrawable? = null
    var pressedDrawable: GradientDrawable? = null
    var disableDrawable: GradientDrawable? = null

    val radii =
        FloatArray(8).apply {
            // Each rule value fills one x,y pair, in setCornerRadii order: top-left, top-right,
            // bottom-right, bottom-left. For example, "8,0,0,0" gives radii of 8dp in pixels at
            // indices 0 and 1 and 0 everywhere else. A digit run too large for Int throws
            // NumberFormatException.
            val cornerRules = cornerInfo.cornerRadiusRule.split(",")
            for (i in 0 until 8) {
                this[i] = AndroidUtils.dp2px(cornerRules[i / 2].toInt()).toFloat()
            }
        }

    //纯色背景
    if (enableBackgroundColor) {
        // The receiver must be a View, or this cast throws. Only the enabled state at call time is
        // used, so a later setEnabled needs another notifyUIInfoChanged.
        val view = this as View
        if (view.isEnabled) {
            normalDrawable = GradientDrawable().apply {
                // A missing colour becomes transparent and does not fall back to another state.
                // With only the normal colour set, the view turns transparent while pressed. The
                // stroke width goes to setStroke as pixels, with no dp conversion.
                setColor(backgroundColorInfo.normalBackgroundColor ?: Color.TRANSPARENT)
                setCornerRadii(radii)
                if (enableStroke) {
                    setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokeNormalColor ?: Color.TRANSPARENT)
                }
            }
            pressedDrawable = GradientDrawable().apply {
                setColor(backgroundColorInfo.pressedBackgroundColor ?: Color.TRANSPARENT)
                setCornerRadii(radii)
                if (enableStroke) {
                    setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokePressedColor ?: Color.TRANSPARENT)
                }
            }

            val stateListDrawable = StateListDrawable()
            // The not-pressed and pressed sets do not overlap, so exactly one drawable matches at
            // a time.
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            view.background = stateListDrawable
        } else {
            disableDrawable = GradientDrawable().apply {
                setColor(backgroundColorInfo.disabledBackgroundColor ?: Color.TRANSPARENT)
                setCornerRadii(radii)
                if (enableStroke) {
                    setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokeDisabledColor ?: Color.TRANSPARENT)
                }
            }
            view.background = disableDrawable
        }

    }
    //渐变背景色背景
    else if (enableGradationBackground) {
        // Only the string "1" gives a vertical gradient; null and any other value give left to
        // right.
        val orientation = if (gradationColorInfo.orientation == "1") {
            GradientDrawable.Orientation.TOP_BOTTOM
        } else {
            GradientDrawable.Orientation.LEFT_RIGHT
        }
        val view = this as View
        if (view.isEnabled) {
            normalDrawable = GradientDrawable(orientation, intArrayOf(gradationColorInfo.normalGradationColorStart ?: Color.TRANSPARENT,
                gradationColorInfo.normalGradationColorEnd ?: Color.TRANSPARENT)).apply {
                setCornerRadii(radii)
                if (enableStroke) {
                    setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokeNormalColor ?: Color.TRANSPARENT)
                }
            }

            pressedDrawable = GradientDrawable(orientation, intArrayOf(
                gradationColorInfo.pressedGradationColorStart ?: Color.TRANSPARENT,
                gradationColorInfo.pressedGradationColorEnd ?: Color.TRANSPARENT)).apply {
                setCornerRadii(radii)
                if (enableStroke) {
                    setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokePressedColor ?: Color.TRANSPARENT)
                }
            }
            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            view.background = stateListDrawable
        } else {
            disableDrawable = GradientDrawable(orientation, intArrayOf(
                gradationColorInfo.disabledGradationColorStart ?: Color.TRANSPARENT,
                gradationColorInfo.disabledGradationColorEnd ?: Color.TRANSPARENT)).apply {
                setCornerRadii(radii)
                if (enableStroke) {
                    setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokeDisabledColor ?: Color.TRANSPARENT)
                }
            }

            view.background = disableDrawable
        }
    }
    //有线背景色背景
    else if (enableStroke) {
        // This branch is reached only with no solid or gradient colours, so the fill stays
        // transparent and only the outline shows. When no stroke is drawn either, the final branch
        // sets a plain transparent background.
        val view = this as View
        if (view.isEnabled) {
            normalDrawable = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                setCornerRadii(radii)
                setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokeNormalColor ?: Color.TRANSPARENT)
            }
            pressedDrawable = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                setCornerRadii(radii)
                setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokePressedColor ?: Color.TRANSPARENT)
            }

            val stateListDrawable = StateListDrawable()
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_pressed), normalDrawable)
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressedDrawable)
            view.background = stateListDrawable

        } else {
            disableDrawable = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                setCornerRadii(radii)
                setStroke(strokeInfo.strokeWidth!!, strokeInfo.strokeDisabledColor ?: Color.TRANSPARENT)
            }

            view.background = disableDrawable
        }
    } else {
        (this as View).background = ColorDrawable(Color.TRANSPARENT)
    }
}
