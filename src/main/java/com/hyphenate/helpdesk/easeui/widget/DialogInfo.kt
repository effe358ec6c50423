/*
 * Settings holder for showCommonDialog. contentView must be set before the holder is used.
 */
package com.hyphenate.helpdesk.easeui.widget

import android.view.Gravity
import android.view.View

class DialogInfo {
    lateinit var contentView: View
    /**
     * -2 equals ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    var width: Int = -2
    var height: Int = -2
    var cancelAble: Boolean = true
    var gravity: Int = Gravity.CENTER
    var dim: Boolean = true
    var cancelTouchOutside: Boolean = false // 点击外部是否取消

}
