/*
 * Mutable string settings for a flat normal/pressed background, with corner rule, stroke and text
 * color.
 */
package com.lorvavik.phone.common.widgets.skin

class SkinViewBGInfoKeys {
    var normalColor: String? = null
    var pressedColor: String? = null
    var cornerRule = "0,0,0,0"
    var textColor: String? = null
    //描边
    var strokeNormalColor: String? = null// 描边常态颜色
    var strokePressedColor: String? = null// 描边按压颜色
    var strokeWidth = 0//描边宽度

}
