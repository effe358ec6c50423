/*
 * Holds the settings that showCommonDialog applies to a dialog window: content, size, cancel
 * behaviour, gravity and dimming.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/**
 * contentView must be set before showCommonDialog reads it. With the defaults, dimming is on but
 * dimValue is 0, so nothing visibly darkens until a value is set.
 */
class DialogInfo {

    /**
     * 内容
     */
    lateinit var contentView: View

    /**
     * 宽
     */
    var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 高
     */
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * 能否消失
     */
    var cancelAble: Boolean = true

    /**
     * 触屏隐藏
     */
    var cancelOnTouchOutside = false

    /**
     * 位置 {@link Gravity}
     */
    var gravity: Int = Gravity.CENTER

    /**
     * 能否变暗
     */
    var canDimable: Boolean = true

    /**
     * 变暗的值 0~1 （0最亮 1 最黑）
     */
    var dimValue: Float = 0f

}
