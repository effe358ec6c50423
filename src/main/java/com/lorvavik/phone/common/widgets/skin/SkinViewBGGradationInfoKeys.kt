/*
 * Mutable holder of string settings for a gradient background in normal and pressed states, plus
 * direction, corner rule, stroke and text color.
 */
package com.lorvavik.phone.common.widgets.skin

class SkinViewBGGradationInfoKeys {
    var normalColorStart: String? = null
    var normalColorEnd: String? = null
    var pressedColorStart: String? = null
    var pressedColorEnd: String? = null
    // 是否是竖直方向的渐变
    var isVertical = false
    var cornerRule = "0,0,0,0"
    //描边
    var strokeWidth = 0
    var strokeNormalColor: String? = null
    var strokePressedColor: String? = null
    var textColor: String? = null

}
