/*
 * Holds a dialog's display settings: content view, size defaulting to WRAP_CONTENT, cancel
 * behaviour, gravity and dimming.
 */
package com.lorvavik.phone.im.ui.widget

import android.view.Gravity
import android.view.View
import android.view.WindowManager

class DialogInfo {
    lateinit var contentView: View
    var width: Int? = WindowManager.LayoutParams.WRAP_CONTENT
    var height: Int? = WindowManager.LayoutParams.WRAP_CONTENT
    var cancelAble = true
    var cancelTouchOutside = false
    var gravity = Gravity.CENTER
    var dim = true
}
