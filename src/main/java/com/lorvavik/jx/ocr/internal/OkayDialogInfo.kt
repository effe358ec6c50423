/*
 * Holds shared dialog settings: cancel behavior, size, and a hook that receives the content view.
 */
package com.lorvavik.jx.ocr.internal

import android.app.Activity
import android.view.View
import android.view.ViewGroup

open class OkayDialogInfo(val activity: Activity) {
    var cancelOnTouchOutside = false
    var cancelAble = true
    var dialogWidth: Int
    var dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    var spanOnclickable = false
    var contentViewOffer: ((contentView: View) -> Unit)? = null


    init {
        // Integer division: a 1080-pixel-wide screen gives 1080 / 11 = 98, times 9 = 882.
        dialogWidth = activity.resources.let {
            it.displayMetrics.widthPixels.div(11) * 9
        }
    }
}
